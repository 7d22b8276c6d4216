/*
 * Resolves a resource path to a File by trying several class and loader lookups in turn. It then
 * reads that file as a stream, as text or as Properties, and each reader goes through
 * resourceFile.
 */
package kz.lanmeria.usci.tools.resource

class ResourceUtil {

    // looks the resource up through several class loaders in turn
    def resourceFile(def resPath){
        def url = System.getResource(resPath)

        if(!url){
            url = this.getClass().getResource(resPath)
        }
        if(!url){
            url= this.getClass().getClassLoader().getResource(resPath)
        }
        if(!url){
            url = Thread.getResource(resPath)
        }
        if(!url){
            url = Thread.currentThread().getContextClassLoader().getResource(resPath)
        }
        // new File(URI) accepts only file: URIs, so a resource found inside a jar throws here
        // rather than returning null.
        if(url){
            def uri = url.toURI()
            return new File(uri)
        }
        return null
    }

    def resourceStream(def resPath) {
        File f = resourceFile(resPath)
        return f.newInputStream()
    }

    def resourceText(def resPath) {
        return resourceFile(resPath).text
    }

    def resourceProperties(def resPath) {
        File f = resourceFile(resPath)
        Properties properties = new Properties()
        FileInputStream fileInputStream = new FileInputStream(f)
        // load(InputStream) decodes the file as ISO 8859-1, so non-Latin values need unicode
        // escapes.
        try {
            properties.load(fileInputStream)
        } finally {
            fileInputStream.close()
        }
        return properties
    }

}
