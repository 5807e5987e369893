package app.impl.xml;

import app.xml.api.XmlWriter;

import java.io.IOException;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Escritor de XML sobre el XmlSerializer de la plataforma.
 */
public class DefaultXmlWriter implements XmlWriter {

  private final XmlSerializer serializer;

  /**
   * Constructor.
   * 
   * @throws IOException si no hay serializador disponible.
   */
  public DefaultXmlWriter() throws IOException {
    try {
      this.serializer = XmlPullParserFactory.newInstance().newSerializer();
    } catch ( XmlPullParserException e ) {
      throw new IOException( e );
    }
  }

  public void setOutput( OutputStream out, String encoding ) throws IOException {
    this.serializer.setOutput( out, encoding );
  }

  public void addParameter( String prefix, String namespace ) throws IOException {
    this.serializer.setPrefix( prefix, namespace );
  }

  public void startElement( String namespace, String name ) throws IOException {
    this.serializer.startTag( namespace, name );
  }

  public void text( String text ) throws IOException {
    this.serializer.text( text );
  }

  public void endElement( String namespace, String name ) throws IOException {
    this.serializer.endTag( namespace, name );
  }

  public void flush() throws IOException {
    this.serializer.flush();
  }

}
