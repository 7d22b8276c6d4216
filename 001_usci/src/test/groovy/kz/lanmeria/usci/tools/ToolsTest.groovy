/*
 * The tool classes and m_lang, through their own code.
 */
package kz.lanmeria.usci.tools

import kz.lanmeria.usci.tools.m_lang
import kz.lanmeria.usci.tools.print.StringUtil
import kz.lanmeria.usci.tools.resource.ResourceUtil
import kz.lanmeria.usci.tools.templite.TempliteHelper
import kz.lanmeria.usci.tools.xml.ValidatorTool
import org.junit.jupiter.api.Test

class ToolsTest {

    @Test
    void stringUtil() {
        StringUtil util = new StringUtil()
        // A null value prints as NULL after the name.
        assert util.printString('id', null) == 'id: NULL'
        // toJson pretty-prints with a two-space indent.
        assert util.toJson([code: 'A1']) == '{\n  "code": "A1"\n}'
        assert util.toXml([code: 'A1']).contains('<code>A1</code>')
    }

    @Test
    void resourceUtil() {
        ResourceUtil util = new ResourceUtil()
        assert util.resourceText('tools.properties').trim() == 'title=usci'
        assert util.resourceProperties('tools.properties').title == 'usci'
        // A missing resource gives null instead of an exception.
        assert util.resourceFile('missing.properties') == null
    }

    @Test
    void templiteHelper() {
        TempliteHelper helper = new TempliteHelper()
        String xml = helper.gsp('<p xmlns:gsp="http://groovy.codehaus.org/2005/gsp"><gsp:expression>name</gsp:expression></p>', [name: 'usci'])
        // Whitespace is stripped before comparing, so only the markup and the substituted value
        // are checked.
        assert xml.replaceAll(/\s/, '') == '<p>usci</p>'
        // Scriptlet blocks run as Groovy, so the loop emits its body twice.
        assert helper.gstring('<% 2.times { %>${name};<% } %>', [name: 'usci']) == 'usci;usci;'
    }

    @Test
    void validatorTool() {
        ValidatorTool tool = new ValidatorTool()
        assert tool.validateSchema('report.xsd', new ByteArrayInputStream('<report>12</report>'.bytes))
        // A document that report.xsd rejects gives false instead of throwing.
        assert !tool.validateSchema('report.xsd', new ByteArrayInputStream('<report>twelve</report>'.bytes))
    }

    @Test
    void mLangMergesLanguageFiles() {
        // m_lang works on this fixed absolute folder, so the test builds its files there.
        File portlets = new File('/opt/projects/usci/usci/modules/portlets')
        File top = portlets
        // top climbs to the highest missing ancestor, so the finally can delete every folder the
        // test made. If portlets already existed, top stays portlets.
        while (!top.parentFile.exists()) top = top.parentFile
        boolean existed = portlets.exists()
        File dir = new File(portlets, 'test-portlet')
        File merged = new File(portlets, 'Language_kk.properties')
        // kept holds any merged file that was already there, so it can be put back afterwards.
        String kept = merged.exists() ? merged.getText('UTF-8') : null
        try {
            dir.mkdirs()
            new File(dir, 'Language_kz.properties').setText('title=Есеп', 'UTF-8')
            new File(dir, 'Language_kk.properties').setText('name=Атауы', 'UTF-8')
            m_lang.main(new String[0])
            String text = merged.getText('UTF-8')
            // Both the kz and the kk file are expected in Language_kk.properties, each after a #
            // PATH line naming its source.
            assert text.contains("# PATH: ${dir.path}/Language_kz.properties\ntitle=Есеп")
            assert text.contains("# PATH: ${dir.path}/Language_kk.properties\nname=Атауы")
            m_lang.main(new String[0])
            // A second run must give the same text, so a merge does not pile onto its earlier
            // output.
            assert merged.getText('UTF-8') == text
        } finally {
            // If portlets was made here, the whole created tree goes. Otherwise only the test
            // folder goes, and the merged file is removed or restored to its old text.
            if (!existed) {
                top.deleteDir()
            } else {
                dir.deleteDir()
                kept == null ? merged.delete() : merged.setText(kept, 'UTF-8')
            }
        }
    }
}
