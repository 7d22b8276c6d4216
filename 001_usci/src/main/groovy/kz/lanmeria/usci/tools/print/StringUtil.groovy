/*
 * Formats values as text for printing: labelled single values, pretty-printed JSON through Gson,
 * and XML through Jackson, with any conversion failure reduced to an empty string.
 */
package kz.lanmeria.usci.tools.print

import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.google.gson.GsonBuilder

class StringUtil {

    /**
     * Builds "title: value" through normalize, so printString("id", null) yields "id: NULL".
     */
    public String printString(String title, Object object) {
        return "${title}: ${normalize(object)}"
    }

    public String normalize(Object object) {
        if (object == null) {
            return "NULL"
        } else if (object instanceof String) {
            return object
        }
        return object.toString()
    }

    public String toJson(Object object) {
        try {
            return GsonBuilder.newInstance().setPrettyPrinting().create().toJson(object)
        }
        catch (Throwable throwable) {
            // Any Throwable, Errors included, is printed to stderr and swallowed; callers get ""
            // and can't tell a failure from empty output.
            throwable.printStackTrace()
        }
        return ""
    }

    public String toXml(Object object) {
        try {
            return new XmlMapper().writeValueAsString(object)
        }
        catch (Throwable throwable) {
            throwable.printStackTrace()
        }
        return ""
    }

}
