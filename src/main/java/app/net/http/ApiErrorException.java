/*
 * An IOException that also carries a numeric status code and a list of errors with its message, so
 * callers can catch it as an ordinary I/O failure.
 */
package app.net.http;

import java.io.IOException;
import java.util.List;

/**
 * Error con codigo de estado.
 */
public final class ApiErrorException extends IOException {
  private int statusCode;
  private List errors;

  /**
   * Constructor.
   *
   * @param message mensaje de error.
   * @param statusCode codigo de error.
   * @param errors errores.
   */
  public ApiErrorException( String message, int statusCode, List errors ) {
    super( message );
    this.statusCode = statusCode;
    this.errors = errors;
  }

}
