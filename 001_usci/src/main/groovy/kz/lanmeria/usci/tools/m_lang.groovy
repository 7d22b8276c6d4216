/*
 * Concatenates the matching Language properties files under the portlets directory into one
 * Language_kk.properties file, putting a path header line before each file's text, then prints the
 * result.
 */
package kz.lanmeria.usci.tools

def sDir = "/opt/projects/usci/usci/modules/portlets"
// Used with =~, which finds the pattern anywhere in a name, so it does not have to match the whole
// name.
def fileRegExp = "Language_((kz)|(kk)).properties"
def outFile = "/opt/projects/usci/usci/modules/portlets/Language_kk.properties"
def charset="UTF-8"

String buff = ""

// Collects the contents of all matching language files below a directory, but the output file, into buff
def recurDir
recurDir = { File dir ->
    dir.eachFileRecurse { File file ->
        if((file.name =~fileRegExp) && file != new File(outFile)) {
          buff += "# PATH: " + file.path + "\n"
          buff += file.getText(charset) + "\n"
        }
    }
}

recurDir(new File(sDir))
new File(outFile).setText(buff,charset)
println(buff)
