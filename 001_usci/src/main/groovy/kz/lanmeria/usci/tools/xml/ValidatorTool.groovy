/*
 * Validates an XML stream against an XSD schema found on the classpath and reports the outcome as
 * a boolean rather than an exception for schema violations. validateSchema builds a W3C schema
 * validator, attaches a fresh ErrorHandlerImpl, runs validation, then reads the handler's flag;
 * the handler logs through the outer class's logger.
 */
package kz.lanmeria.usci.tools.xml

import java.net.URL

import javax.xml.XMLConstants
import javax.xml.transform.stream.StreamSource
import javax.xml.validation.Schema
import javax.xml.validation.SchemaFactory
import javax.xml.validation.Validator

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.xml.sax.ErrorHandler
import org.xml.sax.SAXException
import org.xml.sax.SAXParseException

/**
 * Проверка XML по XSD
 */
class ValidatorTool {

    private final Logger logger = LoggerFactory.getLogger(ValidatorTool)

    boolean validateSchema(String schemaFile, InputStream inputStream) throws IOException, SAXException {

        // The schema name is resolved relative to the classpath root via the class loader, not as
        // a file system path.
        URL schemaURL = getClass().getClassLoader().getResource(schemaFile)

        javax.xml.transform.Source xml = new StreamSource(inputStream)

        SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)

        Schema schema = schemaFactory.newSchema(schemaURL)

        Validator validator = schema.newValidator()

        // the validated document must not pull in external DTDs or entities
        validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "")

        ErrorHandler errorHandler = new ErrorHandlerImpl()

        validator.setErrorHandler(errorHandler)

        // Schema errors go to the handler instead of being thrown, so the result comes from the
        // handler's flag.
        validator.validate(xml)

        return errorHandler.isValid
    }

    /**
     * Kept as an inner, non-static class so it can use the enclosing instance's logger.
     */
    class ErrorHandlerImpl implements ErrorHandler {

        /**
         * Starts true and only error or fatalError clear it, so warnings alone still count as
         * valid.
         */
        private boolean isValid = true
        /**
         * Holds only the latest message; each later error overwrites the earlier one.
         */
        private String errMessage

        void warning(SAXParseException exception) throws SAXException {
            logger.error("Предпреждение: " + exception.getMessage())
        }

        void error(SAXParseException exception) throws SAXException {
            isValid = false
            errMessage = exception.getMessage()
            logger.error("Ошибка: " + exception.getMessage())
        }

        void fatalError(SAXParseException exception) throws SAXException {
            isValid = false
            errMessage = exception.getMessage()
            logger.error("Фатальная ошибка: " + exception.getMessage())
        }
    }

}
