package app.xml.api;

/**
 * Error al leer o escribir XML, o falla informada por el servicio.
 */
public class XmlException extends Exception {

  /**
   * Constructor.
   * 
   * @param message mensaje de error.
   * @param cause causa.
   */
  public XmlException( String message, Throwable cause ) {
    super( message, cause );
  }

}
