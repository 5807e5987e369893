/*
 * Builds one SOAP 1.1 request and writes it to an XmlSerializer. add collects name/text pairs in
 * call order. write emits Envelope, Body and the operation element, with one child per pair
 * holding its text. write only emits tags, so setOutput, startDocument and endDocument stay with
 * the caller.
 */
package app.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Mensaje de requerimiento: una operacion con sus parametros, escrita como sobre SOAP.
 */
public class RequestMessage {

  /** Namespace del sobre SOAP 1.1. */
  private static final String SOAP_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";

  private final String namespace;

  private final String operation;

  /**
   * Each entry is {name, value.toString()}. Duplicate names are kept and written twice, in
   * insertion order.
   */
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
  public void write( XmlSerializer writer ) throws IOException {
    writer.setPrefix( "soap", SOAP_NAMESPACE );
    // Binding the empty prefix makes the operation namespace the default, so the operation and
    // parameter tags come out without a prefix.
    writer.setPrefix( "", this.namespace );
    writer.startTag( SOAP_NAMESPACE, "Envelope" );
    writer.startTag( SOAP_NAMESPACE, "Body" );
    writer.startTag( this.namespace, this.operation );
    for ( String[] parameter : this.parameters ) {
      writer.startTag( this.namespace, parameter[0] );
      writer.text( parameter[1] );
      writer.endTag( this.namespace, parameter[0] );
    }
    writer.endTag( this.namespace, this.operation );
    writer.endTag( SOAP_NAMESPACE, "Body" );
    writer.endTag( SOAP_NAMESPACE, "Envelope" );
  }

}
