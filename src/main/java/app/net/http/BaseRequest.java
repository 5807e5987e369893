package app.net.http;

import app.impl.xml.DefaultXmlWriter;
import app.net.RequestMessage;
import app.xml.api.XmlException;
import app.xml.api.XmlWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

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
   * @param url url del requerimiento.
   * @param handler mensaje a enviar.
   * @throws XmlException
   * @throws IOException
   */
  public void send( String url, RequestMessage handler ) throws XmlException, IOException {

    execute( url, handler );

  }

  /**
   * Ejecución de un requerimiento
   * 
   * @param url url del requerimiento.
   * @param handler mensaje a enviar.
   * @return respuesta del requerimiento.
   * @throws XmlException
   * @throws IOException
   */
  public abstract List execute( String url, RequestMessage handler )
      throws XmlException, IOException;

  /** Tamaño inicial del buffer. */
  private int bufferSize = 1024 * 256;

  private HashMap params = new HashMap();

  protected Proxy proxy = null;

  /**
   * Construye el cuerpo del requerimiento.
   * 
   * @param ih mensaje a serializar.
   * @param url valor pasado al serializador junto con la salida.
   * @return bytes del requerimiento.
   * @throws IOException
   */
  protected final byte[] buildRequest( RequestMessage ih,
                                       String url ) throws IOException {

    ByteArrayOutputStream baos = new ByteArrayOutputStream( this.bufferSize );
    baos.write( this.body.getBytes() );
    XmlWriter ser = new DefaultXmlWriter();
    Iterator i = this.params.keySet().iterator();

    ser.setOutput( baos, url );
    String name;
    while ( i.hasNext() ) {
      name = (String) i.next();
      ser.addParameter( name, (String) this.params.get( name ) );
    }

    ih.write( ser );

    ser.flush();

    // fin de linea CR LF
    baos.write( 13 );
    baos.write( 10 );

    baos.flush();

    return baos.toByteArray();
  }

}
