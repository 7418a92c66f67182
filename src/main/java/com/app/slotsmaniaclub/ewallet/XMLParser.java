/*
 * Fetches XML text with ServiceHandler's GET, parses a string into a DOM Document and reads one
 * element's text; a null fetch result passed to getDomElement throws.
 */
package com.app.slotsmaniaclub.ewallet;

import com.app.slotsmaniaclub.funclube.ServiceHandler;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class XMLParser {

    public String getXmlFromUrl(String url) {
        return new ServiceHandler().makeServiceCall(url, 1);
    }

    public Document getDomElement(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }

    /* text of the first child element named str */
    public String getValue(Element item, String str) {
        // Searches all descendants in document order; with no match item(0) is null and this call
        // throws.
        return item.getElementsByTagName(str).item(0).getTextContent();
    }
}
