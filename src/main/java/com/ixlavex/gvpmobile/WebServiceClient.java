/*
 * Each public method is a thin wrapper that passes its arguments to call under its own method
 * name. call looks up the parameter names for that method in WIRE_NAMES, pairs them with the
 * values by position, posts the message to the endpoint and returns the parsed rows. Single-record
 * operations pass the rows through first, list operations return them as they are. WIRE_NAMES is
 * filled once in the static initializer and only read afterwards, and the endpoint is resolved on
 * every call, so a system property set at any time before a call takes effect.
 */
package com.ixlavex.gvpmobile;

import app.net.RequestMessage;
import app.net.http.PostRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Cliente del servicio web. Cada metodo envia una operacion (namespace urn:gvpmobile) y devuelve
 * un Map (un registro) o un ArrayList de Map (una lista), con los valores como texto, o null ante
 * cualquier falla. La url del servicio es la propiedad de sistema gvp.ws.url, o si no la clave url
 * del recurso /ws.properties.
 */
final class WebServiceClient {

	/**
	 * Serves both as the message namespace and as the prefix of the action string, which becomes
	 * urn:gvpmobile#login for login.
	 */
	private static final String NAMESPACE = "urn:gvpmobile";

	/** Nombres en el mensaje de los parametros de cada metodo, en el orden de sus argumentos. */
	private static final Map<String, String[]> WIRE_NAMES = new HashMap<String, String[]>();

	static {
		// Each list must follow the order of the matching public method's parameters: call pairs
		// names[i] with values[i], so swapping two names here sends the values under the wrong
		// names without any error.
		wire("login", "usuario", "clave", "version");
		wire("consultaListasPrecios", "usuario", "clave", "cliente", "cuenta");
		wire("consultaProductos", "usuario", "clave", "cliente", "cuenta");
		wire("consultaCuentas", "usuario", "clave", "cliente", "cuenta");
		wire("consultaSaldo", "usuario", "clave", "cliente", "cuenta");
		wire("consultaNoticias", "usuario", "clave", "cliente", "cuenta");
		// Here cuenta comes before cliente, unlike the consulta entries above; changePassword
		// declares its parameters in the same order, so positions still line up.
		wire("changePassword", "usuario", "clave", "claveNueva", "cuenta", "cliente");
		// vendePin va al servicio como la operacion ventaPines
		wire("vendePin", "usuario", "clave", "cliente", "cuenta", "producto", "monto", "cantidad");
		// ventaPines puts idTransaccion before producto and monto, while the other sale operations
		// send idTransaccion last.
		wire("ventaPines", "usuario", "clave", "cliente", "cuenta", "idTransaccion", "producto", "monto");
		wire("ventaTelefono", "usuario", "clave", "cliente", "cuenta", "producto", "pais", "codArea", "numero", "monto", "idTransaccion");
		wire("ventaCodigo", "usuario", "clave", "cliente", "cuenta", "producto", "codigo", "monto", "idTransaccion");
		wire("ventaDocumento", "usuario", "clave", "cliente", "cuenta", "producto", "tipoDocumento", "numeroDocumento", "monto", "idTransaccion");
		wire("ventaProducto", "usuario", "clave", "cliente", "cuenta", "monto", "producto", "observaciones", "contraparte");
		wire("solicitudSaldo", "usuario", "clave", "cliente", "cuenta", "monto", "producto", "observaciones");
		wire("consultaVentas", "usuario", "clave", "cliente", "cuenta", "fecha", "estado", "producto");
		wire("consultaVentasResumen", "usuario", "clave", "cliente", "cuenta", "fecha", "estado", "producto");
		wire("estadoVenta", "usuario", "clave", "cliente", "cuenta", "fecha", "codArea", "numero", "numeroOperacion");
		// From here on the entries send cuenta before cliente, except consultaReclamo; each public
		// method orders its parameters the same way.
		wire("consultaCuentaCorriente", "usuario", "clave", "cuenta", "cliente", "fecha", "producto", "pendientes", "contraparte");
		wire("consultaFactura", "usuario", "clave", "cuenta", "cliente", "fecha", "estado", "tipo", "contraparte");
		wire("accionTransaccion", "usuario", "clave", "cuenta", "cliente", "transaccionId", "accion");
		wire("consultaCuentaBancaria", "usuario", "clave", "cuenta", "cliente");
		wire("consultaTarjetaDeposito", "usuario", "clave", "cuenta", "cliente");
		wire("informarDeposito", "usuario", "clave", "cuenta", "cliente", "formaPago", "monto", "fecha", "numeroOperacion", "numeroSobre", "cuentaBancaria", "sucursal", "tarjeta", "observaciones", "cuentaDeposito");
		wire("consultaDeposito", "usuario", "clave", "cuenta", "cliente", "fecha", "estado", "contraparte", "tipoDeposito");
		wire("altaReclamo", "usuario", "clave", "cuenta", "cliente", "fecha", "tipo", "texto");
		wire("consultaReclamo", "usuario", "clave", "cliente", "cuenta", "fecha", "estado", "tipo");
		// nombres provisorios de los datos del formulario de alta
		wire("altaCuentaComercial", "usuario", "clave", "cuenta", "cliente", "usuarioNuevo", "descripcion", "tipoCuenta", "listaPrecios", "provincia", "moneda", "calle", "numero", "codigoPostal", "telefono", "mail", "ciudad", "observaciones");
	}

	/**
	 * HashMap.put replaces an earlier list, so registering a method name twice keeps only the last
	 * list.
	 */
	private static void wire(String method, String... names) {
		WIRE_NAMES.put(method, names);
	}

	/**
	 * Every member is static; an instance carries no state.
	 */
	public WebServiceClient() {
	}

	/**
	 * first turns the row list into one record: null for a failed call, an empty map when the
	 * reply held no rows.
	 */
	public static Map<String, String> login(String usuario, String clave, String version) {
		return first(call("login", usuario, clave, version));
	}

	public static ArrayList<Map<String, String>> consultaListasPrecios(String usuario, String clave, Integer cliente, Integer cuenta) {
		return call("consultaListasPrecios", usuario, clave, cliente, cuenta);
	}

	public static ArrayList<Map<String, String>> consultaProductos(String usuario, String clave, Integer cliente, Integer cuenta) {
		return call("consultaProductos", usuario, clave, cliente, cuenta);
	}

	public static ArrayList<Map<String, String>> consultaCuentas(String usuario, String clave, Integer cliente, Integer cuenta) {
		return call("consultaCuentas", usuario, clave, cliente, cuenta);
	}

	public static ArrayList<Map<String, String>> consultaSaldo(String usuario, String clave, Integer cliente, Integer cuenta) {
		return call("consultaSaldo", usuario, clave, cliente, cuenta);
	}

	public static ArrayList<Map<String, String>> consultaNoticias(String usuario, String clave, Integer cliente, Integer cuenta) {
		return call("consultaNoticias", usuario, clave, cliente, cuenta);
	}

	public static Map<String, String> changePassword(String usuario, String clave, String claveNueva, Integer cuenta, Integer cliente) {
		return first(call("changePassword", usuario, clave, claveNueva, cuenta, cliente));
	}

	/**
	 * vendePin returns the whole row list and is sent under the operation name ventaPines, but
	 * with its own parameter names, including cantidad, from its WIRE_NAMES entry.
	 */
	public static ArrayList<Map<String, String>> vendePin(String usuario, String clave, Integer cliente, Integer cuenta, Integer producto, Integer monto, Integer cantidad) {
		return call("vendePin", usuario, clave, cliente, cuenta, producto, monto, cantidad);
	}

	/**
	 * Unlike vendePin, this returns a single record and sends idTransaccion as the fifth value.
	 */
	public static Map<String, String> ventaPines(String usuario, String clave, Integer cliente, Integer cuenta, Integer idTransaccion, Integer producto, Integer monto) {
		return first(call("ventaPines", usuario, clave, cliente, cuenta, idTransaccion, producto, monto));
	}

	public static Map<String, String> ventaTelefono(String usuario, String clave, Integer cliente, Integer cuenta, Integer producto, String pais, String codArea, String numero, Integer monto, Integer idTransaccion) {
		return first(call("ventaTelefono", usuario, clave, cliente, cuenta, producto, pais, codArea, numero, monto, idTransaccion));
	}

	public static Map<String, String> ventaCodigo(String usuario, String clave, Integer cliente, Integer cuenta, Integer producto, String codigo, Integer monto, Integer idTransaccion) {
		return first(call("ventaCodigo", usuario, clave, cliente, cuenta, producto, codigo, monto, idTransaccion));
	}

	public static Map<String, String> ventaDocumento(String usuario, String clave, Integer cliente, Integer cuenta, Integer producto, Integer tipoDocumento, String numeroDocumento, Integer monto, Integer idTransaccion) {
		return first(call("ventaDocumento", usuario, clave, cliente, cuenta, producto, tipoDocumento, numeroDocumento, monto, idTransaccion));
	}

	public static Map<String, String> ventaProducto(String usuario, String clave, Integer cliente, Integer cuenta, Integer monto, Integer producto, String observaciones, Integer contraparte) {
		return first(call("ventaProducto", usuario, clave, cliente, cuenta, monto, producto, observaciones, contraparte));
	}

	public static Map<String, String> solicitudSaldo(String usuario, String clave, Integer cliente, Integer cuenta, Integer monto, Integer producto, String observaciones) {
		return first(call("solicitudSaldo", usuario, clave, cliente, cuenta, monto, producto, observaciones));
	}

	public static ArrayList<Map<String, String>> consultaVentas(String usuario, String clave, Integer cliente, Integer cuenta, String fecha, String estado, Integer producto) {
		return call("consultaVentas", usuario, clave, cliente, cuenta, fecha, estado, producto);
	}

	public static ArrayList<Map<String, String>> consultaVentasResumen(String usuario, String clave, Integer cliente, Integer cuenta, String fecha, String estado, Integer producto) {
		return call("consultaVentasResumen", usuario, clave, cliente, cuenta, fecha, estado, producto);
	}

	public static ArrayList<Map<String, String>> estadoVenta(String usuario, String clave, Integer cliente, Integer cuenta, String fecha, String codArea, String numero, String numeroOperacion) {
		return call("estadoVenta", usuario, clave, cliente, cuenta, fecha, codArea, numero, numeroOperacion);
	}

	/**
	 * pendientes is the only Boolean value any method adds to a message.
	 */
	public static ArrayList<Map<String, String>> consultaCuentaCorriente(String usuario, String clave, Integer cuenta, Integer cliente, String fecha, Integer producto, Boolean pendientes, Integer contraparte) {
		return call("consultaCuentaCorriente", usuario, clave, cuenta, cliente, fecha, producto, pendientes, contraparte);
	}

	public static ArrayList<Map<String, String>> consultaFactura(String usuario, String clave, Integer cuenta, Integer cliente, String fecha, String estado, String tipo, String contraparte) {
		return call("consultaFactura", usuario, clave, cuenta, cliente, fecha, estado, tipo, contraparte);
	}

	public static Map<String, String> accionTransaccion(String usuario, String clave, Integer cuenta, Integer cliente, String transaccionId, Integer accion) {
		return first(call("accionTransaccion", usuario, clave, cuenta, cliente, transaccionId, accion));
	}

	public static ArrayList<Map<String, String>> consultaCuentaBancaria(String usuario, String clave, Integer cuenta, Integer cliente) {
		return call("consultaCuentaBancaria", usuario, clave, cuenta, cliente);
	}

	public static ArrayList<Map<String, String>> consultaTarjetaDeposito(String usuario, String clave, Integer cuenta, Integer cliente) {
		return call("consultaTarjetaDeposito", usuario, clave, cuenta, cliente);
	}

	public static Map<String, String> informarDeposito(String usuario, String clave, Integer cuenta, Integer cliente, String formaPago, Integer monto, String fecha, Integer numeroOperacion, Integer numeroSobre, String cuentaBancaria, String sucursal, String tarjeta, String observaciones, Integer cuentaDeposito) {
		return first(call("informarDeposito", usuario, clave, cuenta, cliente, formaPago, monto, fecha, numeroOperacion, numeroSobre, cuentaBancaria, sucursal, tarjeta, observaciones, cuentaDeposito));
	}

	public static ArrayList<Map<String, String>> consultaDeposito(String usuario, String clave, Integer cuenta, Integer cliente, String fecha, String estado, String contraparte, String tipoDeposito) {
		return call("consultaDeposito", usuario, clave, cuenta, cliente, fecha, estado, contraparte, tipoDeposito);
	}

	public static Map<String, String> altaReclamo(String usuario, String clave, Integer cuenta, Integer cliente, String fecha, String tipo, String texto) {
		return first(call("altaReclamo", usuario, clave, cuenta, cliente, fecha, tipo, texto));
	}

	public static ArrayList<Map<String, String>> consultaReclamo(String usuario, String clave, Integer cliente, Integer cuenta, String fecha, String estado, String tipo) {
		return call("consultaReclamo", usuario, clave, cliente, cuenta, fecha, estado, tipo);
	}

	public static Map<String, String> altaCuentaComercial(String usuario, String clave, Integer cuenta, Integer cliente,
			String usuarioNuevo, String descripcion, String tipoCuenta, String listaPrecios, String provincia, String moneda,
			String calle, String numero, String codigoPostal, String telefono, String mail, String ciudad, String observaciones) {
		return first(call("altaCuentaComercial", usuario, clave, cuenta, cliente, usuarioNuevo, descripcion, tipoCuenta,
				listaPrecios, provincia, moneda, calle, numero, codigoPostal, telefono, mail, ciudad, observaciones));
	}

	/** Envia la operacion del metodo; devuelve los registros de la respuesta, o null ante una falla. */
	@SuppressWarnings("unchecked")
	private static ArrayList<Map<String, String>> call(String method, Object... values) {
		// Only vendePin is renamed; the lookup on the next line still uses the method name, so
		// vendePin keeps its own parameter names.
		String operation = method.equals("vendePin") ? "ventaPines" : method;
		// A method missing from WIRE_NAMES gives null here, and the loop below then throws
		// NullPointerException outside the try block, so it is not turned into a null return.
		String[] names = WIRE_NAMES.get(method);
		RequestMessage message = new RequestMessage(NAMESPACE, operation);
		// The loop runs over names, not values: a value beyond the listed names is never added,
		// and a shorter values array throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < names.length; i++) {
			message.add(names[i], values[i]);
		}
		try {
			// The url is looked up on every call, not cached.
			String url = endpoint();
			// A missing endpoint returns null just like a network failure, so callers cannot tell
			// the two apart.
			if (url == null) {
				return null;
			}
			// The action string is the namespace, #, and the operation, for example
			// urn:gvpmobile#ventaPines for a vendePin call.
			List rows = new PostRequest(url).execute(NAMESPACE + "#" + operation, message);
			// Only the ArrayList part of this cast is checked at runtime; the row types are not,
			// so a row that is not a Map<String, String> fails only where a caller reads it.
			return (ArrayList<Map<String, String>>) rows;
		} catch (IOException e) {
			return null;
		} catch (XmlPullParserException e) {
			return null;
		}
	}

	/**
	 * A reply with several rows keeps only the first one; for example, two rows from login yield
	 * just rows.get(0).
	 */
	private static Map<String, String> first(ArrayList<Map<String, String>> rows) {
		if (rows == null) {
			return null;
		}
		// An empty list becomes a fresh empty map, so a single-record caller sees a non-null
		// result without keys rather than null.
		return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
	}

	private static String endpoint() throws IOException {
		// The system property wins over the bundled resource, even when the resource also names a
		// url.
		String url = System.getProperty("gvp.ws.url");
		if (url != null) {
			return url;
		}
		InputStream in = WebServiceClient.class.getResourceAsStream("/ws.properties");
		if (in == null) {
			// No system property and no /ws.properties on the classpath means no endpoint; call
			// returns null.
			return null;
		}
		try {
			Properties properties = new Properties();
			properties.load(in);
			// A properties file without a url key also yields null here.
			return properties.getProperty("url");
		} finally {
			// Closing in finally also runs when load throws; that IOException still propagates and
			// call turns it into null.
			in.close();
		}
	}
}
