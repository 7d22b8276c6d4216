/*
 * Renders Groovy templates against a binding map from a string, a reader or a file, using
 * XmlTemplateEngine in the gsp methods and GStringTemplateEngine in the gstring methods. Each call
 * builds a fresh engine and template, so nothing is cached or shared between calls. Output comes
 * back as a String, or is written to a caller's writer or to an output file. resource() passes
 * straight through to ResourceUtil so callers can locate template files.
 */
package kz.lanmeria.usci.tools.templite

import groovy.text.GStringTemplateEngine
import groovy.text.XmlTemplateEngine
import kz.lanmeria.usci.tools.resource.ResourceUtil

class TempliteHelper {

    private final ResourceUtil resourceUtil = ResourceUtil.newInstance()

    File resource(String resourcePath) {
        return resourceUtil.resourceFile(resourcePath)
    }

    String gsp(String text, Map binding) {
        // XmlTemplateEngine parses the template text as XML, so it must be well-formed markup.
        def engine = new XmlTemplateEngine()
        def template = engine.createTemplate(text).make(binding)
        return template.toString()
    }

    String gsp(Reader reader, Map binding) {
        def engine = new XmlTemplateEngine()
        def template = engine.createTemplate(reader).make(binding)
        return template.toString()
    }

    Object gsp(Reader reader, Writer writer, Map binding) {
        def engine = new XmlTemplateEngine()
        def template = engine.createTemplate(reader).make(binding)
        template.writeTo(writer)
        // Flushes and then closes the caller's writer, so it can't be written to afterwards; the
        // returned value is that of close(), which is void.
        writer.flush()
        return writer.close()
    }

    String gsp(File file, Map binding) {
        def engine = new XmlTemplateEngine()
        def template = engine.createTemplate(file).make(binding)
        return template.toString()
    }

    Object gsp(File inFile, File outFile, Map binding) {
        def engine = new XmlTemplateEngine()
        def template = engine.createTemplate(inFile).make(binding)
        // The writer uses the platform default charset and overwrites outFile; the returned value
        // is the Writer from writeTo, already closed.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile)))
        return out.withWriter { template.writeTo(it) }
    }

    String gstring(String text, Map binding) {
        // GStringTemplateEngine takes plain text with ${} expressions and <% %> scriptlets,
        // without any XML parsing.
        def engine = new GStringTemplateEngine()
        def template = engine.createTemplate(text).make(binding)
        return template.toString()
    }

    String gstring(Reader reader, Map binding) {
        def engine = new GStringTemplateEngine()
        def template = engine.createTemplate(reader).make(binding)
        return template.toString()
    }

    Object gstring(Reader reader, Writer writer, Map binding) {
        def engine = new GStringTemplateEngine()
        def template = engine.createTemplate(reader).make(binding)
        template.writeTo(writer)
        writer.flush()
        return writer.close()
    }

    String gstring(File file, Map binding) {
        def engine = new GStringTemplateEngine()
        def template = engine.createTemplate(file).make(binding)
        return template.toString()
    }

    Object gstring(File inFile, File outFile, Map binding) {
        def engine = new GStringTemplateEngine()
        def template = engine.createTemplate(inFile).make(binding)
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile)))
        return out.withWriter { template.writeTo(it) }
    }

}
