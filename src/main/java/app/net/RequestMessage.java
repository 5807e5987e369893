package app.net;

import app.xml.api.XmlWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Mensaje de requerimiento: una operacion con sus parametros, escrita como sobre SOAP.
 */
public class RequestMessage {

  /** Namespace del sobre SOAP 1.1. */
  private static final String SOAP_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";

  private final String namespace;

  private final String operation;

  private final List<String[]> parameters = new ArrayList<String[]>();

  /**
   * Constructor.
   * 
   * @param namespace namespace de la operacion.
   * @param operation nombre de la operacion.
   */
  public RequestMessage( String namespace, String operation ) {
    this.namespace = namespace;
    this.operation = operation;
  }

  /**
   * Agrega un parametro; un valor null se omite.
   * 
   * @param name nombre del parametro.
   * @param value valor.
   */
  public void add( String name, Object value ) {
    if ( value != null ) {
      this.parameters.add( new String[] { name, value.toString() } );
    }
  }

  /**
   * Escribe el mensaje.
   * 
   * @param writer escritor de salida.
   * @throws IOException
   */
  public void write( XmlWriter writer ) throws IOException {
    writer.addParameter( "soap", SOAP_NAMESPACE );
    writer.addParameter( "", this.namespace );
    writer.startElement( SOAP_NAMESPACE, "Envelope" );
    writer.startElement( SOAP_NAMESPACE, "Body" );
    writer.startElement( this.namespace, this.operation );
    for ( String[] parameter : this.parameters ) {
      writer.startElement( this.namespace, parameter[0] );
      writer.text( parameter[1] );
      writer.endElement( this.namespace, parameter[0] );
    }
    writer.endElement( this.namespace, this.operation );
    writer.endElement( SOAP_NAMESPACE, "Body" );
    writer.endElement( SOAP_NAMESPACE, "Envelope" );
  }

}
