package app.xml.api;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Escritor de XML.
 */
public interface XmlWriter {

  /**
   * Fija la salida.
   * 
   * @param out salida.
   * @param encoding codificacion.
   * @throws IOException
   */
  void setOutput( OutputStream out, String encoding ) throws IOException;

  /**
   * Declara un prefijo de namespace para el elemento siguiente.
   * 
   * @param prefix prefijo ("" para el namespace por defecto).
   * @param namespace namespace.
   * @throws IOException
   */
  void addParameter( String prefix, String namespace ) throws IOException;

  void startElement( String namespace, String name ) throws IOException;

  void text( String text ) throws IOException;

  void endElement( String namespace, String name ) throws IOException;

  void flush() throws IOException;

}
