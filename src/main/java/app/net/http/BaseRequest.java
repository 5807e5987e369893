/*
 * Serializes a RequestMessage into XML bytes for a transport that subclasses supply. Callers use
 * send, which delegates to the abstract execute. Subclasses call buildRequest to get the payload:
 * the body prefix, then the message written with every registered namespace prefix, then CR LF.
 */
package app.net.http;

import app.net.RequestMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Clase base de requerimientos.
 * 
 */
public abstract class BaseRequest {

  /**
   * Constructor.
   * 
   * @param url url del servicio.
   */
  public BaseRequest( String url ) {
    this.url = url;
    // Field initializers run before the constructor body, so every instance starts with 120000
    // here, not the 20000 declared on the field.
    this.timeout = 120000;
  }

  /** Url. */
  protected String url;

  public boolean keepAlive;

  public String contentType;

  public String userAgent;

  protected int timeout = 20000;

  private String body = "";

  /**
   * Envía un requerimiento
   * 
   * @param action valor del encabezado SOAPAction.
   * @param message mensaje a enviar.
   * @throws XmlPullParserException
   * @throws IOException
   */
  public void send( String action, RequestMessage message ) throws XmlPullParserException, IOException {

    // The list returned by execute is dropped here, so callers that need the response call execute
    // directly.
    execute( action, message );

  }

  /**
   * Ejecución de un requerimiento
   * 
   * @param action valor del encabezado SOAPAction.
   * @param message mensaje a enviar.
   * @return respuesta del requerimiento.
   * @throws XmlPullParserException
   * @throws IOException
   */
  public abstract List execute( String action, RequestMessage message )
      throws XmlPullParserException, IOException;

  /** Tamaño inicial del buffer. */
  private int bufferSize = 1024 * 256;

  private HashMap prefixes = new HashMap();

  protected Proxy proxy = null;

  /**
   * Construye el cuerpo del requerimiento.
   * 
   * @param message mensaje a serializar.
   * @param encoding codificacion pasada al serializador junto con la salida.
   * @return bytes del requerimiento.
   * @throws IOException
   */
  protected final byte[] buildRequest( RequestMessage message,
                                       String encoding ) throws IOException {

    // bufferSize is only the initial capacity, and the stream grows past it for larger messages.
    ByteArrayOutputStream baos = new ByteArrayOutputStream( this.bufferSize );
    // The body prefix is written first and encoded by getBytes with the platform default charset,
    // not with the encoding argument.
    baos.write( this.body.getBytes() );
    XmlSerializer ser = new KXmlSerializer();
    Iterator i = this.prefixes.keySet().iterator();

    ser.setOutput( baos, encoding );
    String name;
    // Each registered namespace prefix is declared before message.write runs, so the message's
    // elements can use it.
    while ( i.hasNext() ) {
      name = (String) i.next();
      ser.setPrefix( name, (String) this.prefixes.get( name ) );
    }

    message.write( ser );

    // Flushing moves the serializer's buffered text into baos. Without it, the CR LF below could
    // land before the tail of the XML.
    ser.flush();

    // fin de linea CR LF
    baos.write( 13 );
    baos.write( 10 );

    baos.flush();

    return baos.toByteArray();
  }

}
