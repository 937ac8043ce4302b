package unnamed;

import org.xml.sax.SAXException;

/**
 * SAXException subclass built from a message, optionally with a wrapped Exception.
 */
public class XmlSaxException extends SAXException {
	public XmlSaxException(String message) {
		super(message);
	}

	public XmlSaxException(String message, Exception e) {
		super(message, e);
	}
}
