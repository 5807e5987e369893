/*
 * Sends a SOAP request as an HTTP POST and turns the reply into row maps. execute serializes the
 * RequestMessage with buildRequest and opens a connection, through the proxy when one is set,
 * configured from the inherited fields. It streams the body and passes a 200 response to parse.
 * parse tracks element depth: a Fault right under Body aborts, each depth-4 element opens a row,
 * and its depth-5 children fill it.
 */
package app.net.http;

import app.net.RequestMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Requerimiento SOAP por HTTP POST. Cada elemento de la respuesta en profundidad 4
 * (Envelope/Body/respuesta/item) se devuelve como un Map de sus elementos hijos.
 */
public class PostRequest extends BaseRequest {

  /**
   * Constructor.
   * 
   * @param url url del servicio.
   */
  public PostRequest( String url ) {
    super( url );
    this.contentType = "text/xml;charset=utf-8";
    this.userAgent = "gvpmobile";
  }

  /**
   * Envía el mensaje y lee la respuesta.
   * 
   * @param action valor del encabezado SOAPAction.
   * @param message mensaje a enviar.
   * @return lista de registros (Map de nombre a texto).
   * @throws XmlPullParserException ante una respuesta mal formada o un soap:Fault.
   * @throws IOException ante un error de comunicacion; ApiErrorException si el estado no es 200.
   */
  public List execute( String action, RequestMessage message ) throws XmlPullParserException, IOException {
    byte[] request = buildRequest( message, "UTF-8" );
    URL address = new URL( this.url );
    HttpURLConnection connection = (HttpURLConnection) ( this.proxy == null
        ? address.openConnection() : address.openConnection( this.proxy ) );
    try {
      connection.setConnectTimeout( this.timeout );
      connection.setReadTimeout( this.timeout );
      connection.setDoOutput( true );
      connection.setRequestMethod( "POST" );
      connection.setRequestProperty( "Content-Type", this.contentType );
      connection.setRequestProperty( "User-Agent", this.userAgent );
      connection.setRequestProperty( "Connection", this.keepAlive ? "keep-alive" : "close" );
      connection.setRequestProperty( "SOAPAction", action );
      // Fixed-length streaming needs the exact byte count that is written next. A different count
      // makes the write fail with an IOException.
      connection.setFixedLengthStreamingMode( request.length );
      OutputStream out = connection.getOutputStream();
      out.write( request );
      out.close();
      // Any status other than 200, other 2xx codes included, is raised as ApiErrorException with
      // the status and the reason phrase, and the body is never parsed.
      int status = connection.getResponseCode();
      if ( status != HttpURLConnection.HTTP_OK ) {
        List errors = new ArrayList();
        errors.add( connection.getResponseMessage() );
        throw new ApiErrorException( "HTTP " + status, status, errors );
      }
      InputStream in = connection.getInputStream();
      try {
        return parse( in );
      } finally {
        in.close();
      }
    } finally {
      connection.disconnect();
    }
  }

  private static List parse( InputStream in ) throws XmlPullParserException, IOException {
    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    factory.setNamespaceAware( true );
    XmlPullParser parser = factory.newPullParser();
    parser.setInput( in, null );
    Map<String, String> row = null;
    for ( int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next() ) {
      if ( event == XmlPullParser.START_TAG ) {
        // Depth counts from 1 at Envelope, so 3 is the element inside Body. Only the local name is
        // compared, so any prefix on Fault matches.
        if ( parser.getDepth() == 3 && "Fault".equals( parser.getName() ) ) {
          throw new XmlPullParserException( "soap:Fault" );
        } else if ( parser.getDepth() == 4 ) {
          row = new HashMap<String, String>();
        } else if ( parser.getDepth() == 5 && row != null ) {
          // nextText moves the parser to the child's END_TAG. It throws if the child has nested
          // elements. A repeated name overwrites the earlier one: <a>1</a><a>2</a> leaves a=2.
          String name = parser.getName();
          row.put( name, parser.nextText() );
        }
      } else if ( event == XmlPullParser.END_TAG && parser.getDepth() == 4 ) {
        // At END_TAG getDepth still reports the element's own depth, so this closes the row opened
        // at its start. A row with no children is added as an empty map.
        rows.add( row );
        row = null;
      }
    }
    return rows;
  }

}
