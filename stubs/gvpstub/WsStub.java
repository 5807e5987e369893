/*
 * Stand-in for the remote web service of GVP Mobile, which can't be had here. It answers the SOAP
 * messages that WebServiceClient sends (operation = the Body's element, parameters = its children,
 * namespace urn:gvpmobile) with Envelope/Body/<operation>Response/item rows, from in-memory state
 * seeded from a plain text file (stubs/seed.txt). JDK only, bound to 127.0.0.1.
 * Start alone: java stubs/gvpstub/WsStub.java 8080 stubs/seed.txt
 * Amounts: balances, saldo* and precio in cents; monto, debitos, creditos and saldo of the current
 * account as pesos ("25.00"); sales, requests and deposits arrive in whole pesos, PINs in cents.
 * Business errors come back as a row with codigoRta and mensaje: 1 credentials, ownership or not
 * allowed; 2 invalid data; 101 insufficient balance; 301 not found; 302 invalid amount; 303 invalid
 * destination; ERROR the counterpart is not an own account.
 */
package gvpstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Serves each POST to /ws by parsing the envelope, taking the Body's first element as the
 * operation and its child elements' text as a flat parameter map (a repeated name keeps the last),
 * running llamar while holding the instance's lock, and writing each returned row as one item. Any
 * exception, including an unknown operation or a parameter that is not a number, becomes a SOAP
 * fault with status 500. Every operation except login first checks usuario, clave, cuenta and
 * cliente against a single account. Sales, invoices, deposits and claims all take their
 * numeroOperacion from the one counter ultimaOperacion, so these numbers never repeat across them,
 * and transaccionId is that number prefixed with T. The public accessors lock the same monitor as
 * the handler, and the list accessors return copies of the rows, so a caller can read state
 * between calls without racing a request or changing it.
 */
public final class WsStub {

	static final String NS = "urn:gvpmobile";
	static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String ERR_AUTH = "Usuario o clave incorrectos.";
	/** Balance products: Saldo Virtual, SUBE, Cobro; an account's balances are kept in this order. */
	static final List<String> SALDOS = Arrays.asList("413", "3297", "2156");
	static final List<String> OPERACIONES = Arrays.asList("login", "consultaListasPrecios", "consultaProductos",
			"consultaCuentas", "consultaSaldo", "consultaNoticias", "changePassword", "ventaPines", "ventaTelefono",
			"ventaCodigo", "ventaDocumento", "ventaProducto", "solicitudSaldo", "consultaVentas", "consultaVentasResumen",
			"estadoVenta", "consultaCuentaCorriente", "consultaFactura", "accionTransaccion", "consultaCuentaBancaria",
			"consultaTarjetaDeposito", "informarDeposito", "consultaDeposito", "altaReclamo", "consultaReclamo",
			"altaCuentaComercial");
	static final Map<String, String> FORMAS_PAGO = new LinkedHashMap<>();
	static {
		FORMAS_PAGO.put("EFVO", "EFECTIVO");
		FORMAS_PAGO.put("000368", "CHEQUE");
		FORMAS_PAGO.put("000369", "TRANSFERENCIA");
		FORMAS_PAGO.put("000316", "DEP AUTOSERVICIO");
		FORMAS_PAGO.put("000315", "DEP VENTANILLA");
		FORMAS_PAGO.put("000352", "BANELCO/LINK");
	}

	static final class Cuenta {
		String numero, cliente, usuario, clave, descripcion, tipoCuenta, rol, padre;
		long[] saldo = new long[3];
	}

	private final HttpServer server;
	private String versionMinima = "0", versionActual = "0", urlApk = "-";
	private final List<Cuenta> cuentas = new ArrayList<>();
	private final List<Map<String, String>> productos = new ArrayList<>(), listas = new ArrayList<>(),
			noticias = new ArrayList<>(), bancos = new ArrayList<>(), tarjetas = new ArrayList<>();
	/** Sales; invoices (clase F) and deposits (clase D) in one list; claims and suggestions. */
	private final List<Map<String, String>> ventas = new ArrayList<>(), operaciones = new ArrayList<>(),
			reclamos = new ArrayList<>();
	/** Replies already given to a sale, by account and idTransaccion. */
	private final Map<String, List<Map<String, String>>> respuestas = new HashMap<>();
	private int ultimaOperacion = 1000;

	private WsStub(int port, String seedPath) throws IOException {
		for (String line : Files.readAllLines(Paths.get(seedPath), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "version": versionMinima = f[1]; versionActual = f[2]; urlApk = f[3]; break;
			case "cuenta":
				Cuenta c = new Cuenta();
				c.numero = f[1]; c.cliente = f[2]; c.usuario = f[3]; c.clave = f[4]; c.descripcion = f[5];
				c.tipoCuenta = f[6]; c.rol = f[7]; c.padre = f[8];
				for (int i = 0; i < 3; i++) {
					c.saldo[i] = Long.parseLong(f[9 + i]);
				}
				cuentas.add(c);
				break;
			case "producto":
				productos.add(row("codigo", f[1], "descripcion", f[2], "tipo", f[3], "empresa", f[4], "precio", f[5],
						"observaciones", f[6]));
				break;
			case "lista": listas.add(row("descripcion", f[1], "mensaje", f[2])); break;
			case "noticia": noticias.add(row("empresa", f[1], "asunto", f[2], "observaciones", f[3])); break;
			case "banco":
				bancos.add(row("cuentaBancariaObjectId", f[1], "cuentaNombre", f[2], "bancoNombre", f[3], "cuentaNumero", f[4]));
				break;
			case "tarjeta":
				tarjetas.add(row("tarjetaDepositoObjectId", f[1], "tarjetaNumero", f[2], "cuentaBancariaObjectId", f[3]));
				break;
			default: // blank lines and # comments
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ws", this::handle);
		server.start();
	}

	/** Starts the stand-in on 127.0.0.1 (port 0 = a free port). */
	public static WsStub start(int port, String seedPath) throws IOException {
		return new WsStub(port, seedPath);
	}

	public static void main(String[] args) throws IOException {
		WsStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/seed.txt");
		System.out.println("Stand-in web service at http://127.0.0.1:" + stub.port() + "/ws");
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Balance in cents of an account for product 413, 3297 or 2156. */
	public synchronized long balance(int cuenta, int producto) {
		return cuenta("" + cuenta).saldo[SALDOS.indexOf("" + producto)];
	}

	/** Current password of a user, or null if there is no such user. */
	public synchronized String password(String usuario) {
		Cuenta c = porUsuario(usuario);
		return c == null ? null : c.clave;
	}

	public synchronized List<Map<String, String>> sales() {
		return copia(ventas, null);
	}

	public synchronized List<Map<String, String>> invoices() {
		return copia(operaciones, "F");
	}

	public synchronized List<Map<String, String>> deposits() {
		return copia(operaciones, "D");
	}

	public synchronized List<Map<String, String>> claims() {
		return copia(reclamos, null);
	}

	private static List<Map<String, String>> copia(List<Map<String, String>> list, String clase) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : list) {
			if (clase == null || clase.equals(r.get("clase"))) {
				out.add(new LinkedHashMap<>(r));
			}
		}
		return out;
	}

	private void handle(HttpExchange exchange) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"")
				.append(SOAP).append("\"><soap:Body>");
		int status = 200;
		try (InputStream in = exchange.getRequestBody()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = hijo(factory.newDocumentBuilder().parse(in).getDocumentElement(), "Body");
			Element op = hijo(body, null);
			Map<String, String> p = new HashMap<>();
			for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					p.put(n.getLocalName(), n.getTextContent());
				}
			}
			List<Map<String, String>> rows;
			synchronized (this) {
				rows = llamar(op.getLocalName(), p);
			}
			xml.append('<').append(op.getLocalName()).append("Response xmlns=\"").append(NS).append("\">");
			for (Map<String, String> r : rows) {
				xml.append("<item>");
				for (Map.Entry<String, String> e : r.entrySet()) {
					xml.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</").append(e.getKey()).append('>');
				}
				xml.append("</item>");
			}
			xml.append("</").append(op.getLocalName()).append("Response>");
		} catch (Exception e) {
			status = 500;
			xml.setLength(xml.indexOf("<soap:Body>") + 11);
			xml.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>").append(escape(String.valueOf(e.getMessage())))
					.append("</faultstring></soap:Fault>");
		}
		byte[] out = xml.append("</soap:Body></soap:Envelope>").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
		// Each reply ends its connection, and says so: a client that took the connection for
		// kept alive would send its next call on a socket this side has closed.
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/** First child element with that local name (any name if null); a missing one is a malformed request. */
	private static Element hijo(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("Falta el elemento " + (name == null ? "de la operación" : name));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private List<Map<String, String>> llamar(String op, Map<String, String> p) {
		if (!OPERACIONES.contains(op)) {
			throw new IllegalArgumentException("Operación desconocida: " + op);
		}
		if (op.equals("login")) {
			Cuenta c = porUsuario(s(p, "usuario"));
			if (c == null || !c.clave.equals(s(p, "clave"))) {
				return lista("codigoRta", "1", "error", ERR_AUTH, "mensaje", ERR_AUTH);
			}
			String v = s(p, "version");
			String update = version(v, versionMinima) < 0 ? "2" : version(v, versionActual) < 0 ? "1" : "0";
			return lista("codigoRta", "0", "usr", c.usuario, "cuenta", c.numero, "cliente", c.cliente, "rol", c.rol,
					"urlApk", urlApk, "versionUpdate", update);
		}
		Cuenta c = porUsuario(s(p, "usuario"));
		if (c == null || !c.clave.equals(s(p, "clave")) || !c.numero.equals(s(p, "cuenta")) || !c.cliente.equals(s(p, "cliente"))) {
			return lista("codigoRta", "1", "error", ERR_AUTH, "mensaje", ERR_AUTH);
		}
		List<Map<String, String>> out = new ArrayList<>();
		switch (op) {
		case "consultaListasPrecios": return copia(listas, null);
		case "consultaNoticias": return copia(noticias, null);
		case "consultaCuentaBancaria": return copia(bancos, null);
		case "consultaTarjetaDeposito": return copia(tarjetas, null);
		case "consultaProductos":
			for (Map<String, String> r : productos) {
				out.add(pick(r, "descripcion", "codigo", "tipo", "empresa", "precio", "observaciones"));
			}
			return out;
		case "consultaSaldo":
			for (int i = 0; i < 3; i++) {
				out.add(row("producto", SALDOS.get(i), "saldo", String.valueOf(c.saldo[i])));
			}
			return out;
		case "consultaCuentas":
			for (Cuenta h : cuentas) {
				if (h.padre.equals(c.numero)) {
					out.add(row("numeroCuenta", h.numero, "descripcion", h.descripcion, "tipoCuenta", h.tipoCuenta,
							"saldoVirtual", "" + h.saldo[0], "saldoSube", "" + h.saldo[1], "saldoCobro", "" + h.saldo[2]));
				}
			}
			return out;
		case "changePassword":
			String nueva = s(p, "claveNueva");
			if (nueva.isEmpty() || nueva.equals(c.clave)) {
				return lista("codigoRta", "2", "mensaje", "La clave nueva no puede estar vacía ni ser igual a la actual.");
			}
			c.clave = nueva;
			return lista("codigoRta", "0", "mensaje", "La clave fue modificada correctamente.");
		case "ventaTelefono":
			return vender(c, p, "1", s(p, "codArea") + "-" + s(p, "numero"), s(p, "codArea").isEmpty() || s(p, "numero").isEmpty());
		case "ventaCodigo":
			return vender(c, p, "2", s(p, "codigo"), s(p, "codigo").isEmpty());
		case "ventaDocumento":
			String tipoDoc = s(p, "tipoDocumento").equals("1") ? "DNI " : s(p, "tipoDocumento").equals("2") ? "LC " : "DOC ";
			return vender(c, p, "3", tipoDoc + s(p, "numeroDocumento"), s(p, "numeroDocumento").isEmpty());
		case "ventaPines":
			return vender(c, p, "4", "", false);
		case "ventaProducto": return ventaProducto(c, p);
		case "solicitudSaldo": return solicitudSaldo(c, p);
		case "consultaVentas":
		case "consultaVentasResumen":
			Map<String, long[]> resumen = new LinkedHashMap<>();
			for (Map<String, String> v : ventas) {
				if (!v.get("cuenta").equals(c.numero) || !filtro(v, p, true)
						|| num(p, "producto") != 0 && !v.get("producto").equals(s(p, "producto"))) {
					continue;
				}
				out.add(pick(v, "descripcionProducto", "numeroOperacion", "estado", "tipoOperacion", "datos",
						"descripcionEstado", "monto", "timestamp"));
				if (v.get("estado").equals("C") || !s(p, "estado").isEmpty()) { // voided sales are summed only when asked for
					long[] t = resumen.computeIfAbsent(v.get("descripcionProducto"), k -> new long[2]);
					t[0]++;
					t[1] += Long.parseLong(v.get("centavos"));
				}
			}
			if (op.equals("consultaVentasResumen")) {
				out.clear();
				for (Map.Entry<String, long[]> e : resumen.entrySet()) {
					out.add(row("descripcionProducto", e.getKey(), "numeroOperacion", "" + e.getValue()[0], "datos", "-",
							"monto", pesos(e.getValue()[1])));
				}
			}
			return out;
		case "estadoVenta":
			for (Map<String, String> v : ventas) {
				boolean porNumero = !s(p, "numeroOperacion").isEmpty();
				if (v.get("cuenta").equals(c.numero) && (porNumero ? v.get("numeroOperacion").equals(s(p, "numeroOperacion"))
						: !s(p, "numero").isEmpty() && v.get("datos").equals(s(p, "codArea") + "-" + s(p, "numero")))) {
					out.add(pick(v, "descripcionProducto", "numeroOperacion", "estado", "tipoOperacion", "datos",
							"descripcionEstado", "monto", "timestamp"));
				}
			}
			return out.isEmpty() ? lista("codigoRta", "301", "mensaje", "El número de operación o línea es inexistente.") : out;
		case "consultaCuentaCorriente": return cuentaCorriente(c, p);
		case "consultaFactura":
			String lado = s(p, "tipo").equals("V") ? "contraparte" : "parte";
			for (Map<String, String> f : operaciones) {
				if (f.get("clase").equals("F") && f.get(lado).equals(c.numero) && filtro(f, p, false) && otra(f, c, p)) {
					out.add(permisos(pick(f, "numeroOperacion", "fecha", "parte", "contraparte", "monto", "descripcionEstado",
							"tipoOperacion", "usuario", "transaccionId"), f, c));
					out.get(out.size() - 1).put("descripcionProducto", f.get("descripcionProducto"));
				}
			}
			return out;
		case "consultaDeposito":
			for (Map<String, String> d : operaciones) {
				if (d.get("clase").equals("D") && (d.get("parte").equals(c.numero) || d.get("contraparte").equals(c.numero))
						&& filtro(d, p, false) && otra(d, c, p) && (s(p, "tipoDeposito").isEmpty() || s(p, "tipoDeposito").equals(d.get("grupo")))) {
					out.add(permisos(pick(d, "numeroOperacion", "fecha", "parte", "contraparte", "monto", "descripcionEstado",
							"tipoOperacion", "formaLiquidacion", "datos", "transaccionId", "formaPago"), d, c));
				}
			}
			return out;
		case "accionTransaccion": return accion(c, p);
		case "informarDeposito": return informarDeposito(c, p);
		case "altaReclamo":
			if (s(p, "texto").trim().isEmpty()) {
				return lista("codigoRta", "2", "mensaje", "El texto no puede estar vacío.");
			}
			String n = "" + ++ultimaOperacion;
			String tipo = s(p, "tipo").isEmpty() ? "S" : s(p, "tipo");
			reclamos.add(row("numeroOperacion", n, "fecha", s(p, "fecha").isEmpty() ? hoy() : s(p, "fecha"), "parte", c.numero,
					"contraparte", c.padre, "estado", "P", "descripcionEstado", "Pendiente", "usuario", c.usuario,
					"transaccionId", "T" + n, "observaciones", s(p, "texto"), "tipo", tipo));
			return lista("codigoRta", "0", "mensaje", (tipo.equals("R") ? "Reclamo registrado" : "Gracias por su sugerencia")
					+ ". Operación " + n);
		case "consultaReclamo":
			for (Map<String, String> r : reclamos) {
				if (r.get("parte").equals(c.numero) && filtro(r, p, false) && (s(p, "tipo").isEmpty() || s(p, "tipo").equals(r.get("tipo")))) {
					out.add(pick(r, "numeroOperacion", "fecha", "parte", "contraparte", "estado", "descripcionEstado", "usuario",
							"transaccionId", "observaciones", "respuesta"));
				}
			}
			return out;
		default: // altaCuentaComercial
			String usuarioNuevo = s(p, "usuarioNuevo").trim();
			if (!"DIST".equals(c.rol)) {
				return lista("codigoRta", "1", "mensaje", "Solo un distribuidor puede dar de alta cuentas.");
			}
			if (usuarioNuevo.isEmpty() || porUsuario(usuarioNuevo) != null) {
				return lista("codigoRta", "2", "mensaje", "El usuario " + usuarioNuevo + " ya existe o no es válido.");
			}
			Cuenta h = new Cuenta();
			long numero = 0, cliente = 0;
			for (Cuenta x : cuentas) {
				numero = Math.max(numero, Long.parseLong(x.numero));
				cliente = Math.max(cliente, Long.parseLong(x.cliente));
			}
			h.numero = "" + (numero + 1);
			h.cliente = "" + (cliente + 1);
			h.usuario = usuarioNuevo;
			h.clave = usuarioNuevo;
			h.descripcion = s(p, "descripcion").isEmpty() ? usuarioNuevo : s(p, "descripcion");
			h.tipoCuenta = s(p, "tipoCuenta").equals("DIST") ? "DIST" : "PV";
			h.rol = h.tipoCuenta;
			h.padre = c.numero;
			cuentas.add(h);
			return lista("codigoRta", "0", "mensaje", "Cuenta " + h.numero + " creada. Usuario " + h.usuario + ", clave inicial "
					+ h.clave + ".");
		}
	}

	/** A top-up (tipo 1, 2, 3) or PIN (tipo 4) sale, debited from Saldo Virtual. */
	private List<Map<String, String>> vender(Cuenta c, Map<String, String> p, String tipo, String datos, boolean datosInvalidos) {
		String clave = c.numero + "/" + s(p, "idTransaccion");
		if (!s(p, "idTransaccion").isEmpty() && respuestas.containsKey(clave)) {
			return respuestas.get(clave);
		}
		Map<String, String> prod = producto(s(p, "producto"));
		if (prod == null || !prod.get("tipo").equals(tipo)) {
			return lista("codigoRta", "301", "mensaje", "El producto no existe o no corresponde a esta venta.");
		}
		boolean pin = tipo.equals("4");
		long cantidad = pin ? Math.max(1, num(p, "cantidad")) : 1;
		long centavos = pin ? num(p, "monto") : num(p, "monto") * 100;
		String codigo = "0", mensaje = pin ? "Venta de PIN realizada." : "Recarga realizada.";
		if (datosInvalidos) {
			codigo = "303";
			mensaje = "Los datos de destino no son válidos.";
		} else if (centavos <= 0 || pin && centavos != Long.parseLong(prod.get("precio")) * cantidad) {
			codigo = "302";
			mensaje = "El monto no es válido.";
		} else if (c.saldo[0] < centavos) {
			codigo = "101";
			mensaje = "Saldo insuficiente.";
		} else {
			c.saldo[0] -= centavos;
		}
		boolean ok = codigo.equals("0");
		List<Map<String, String>> out = new ArrayList<>();
		for (long i = 0; i < cantidad; i++) {
			String n = "" + ++ultimaOperacion;
			Map<String, String> r = row("codigoRta", codigo, "mensaje", mensaje);
			if (ok) {
				r.put("nroTransaccionProveedor", "" + (900000 + ultimaOperacion));
			}
			if (ok && pin) {
				r.put("nroPin", String.format("%016d", (ultimaOperacion * 7919L + Long.parseLong(prod.get("codigo")) * 104729L) % 10000000000000000L));
				r.put("nroSeriePin", String.format("S%08d", ultimaOperacion));
				r.put("vencimientoPin", LocalDate.now().plusYears(1).toString());
			}
			out.add(r);
			LocalDateTime ahora = LocalDateTime.now();
			ventas.add(row("numeroOperacion", n, "cuenta", c.numero, "producto", prod.get("codigo"), "descripcionProducto",
					prod.get("descripcion"), "tipoOperacion", pin ? "VENTA PIN" : "RECARGA", "datos",
					pin ? (ok ? r.get("nroSeriePin") : prod.get("empresa")) : datos.isEmpty() ? "-" : datos, "monto",
					pesos(centavos / cantidad), "centavos", "" + centavos / cantidad, "estado", ok ? "C" : "A", "descripcionEstado",
					ok ? "Confirmada" : "Anulada", "fecha", ahora.toLocalDate().toString(), "timestamp",
					ahora.format(DateTimeFormatter.ofPattern("yyyy-MM-dd-HH.mm.ss")), "codigoRta", codigo));
			if (!ok) {
				break;
			}
		}
		if (!s(p, "idTransaccion").isEmpty()) {
			respuestas.put(clave, out);
		}
		return out;
	}

	/** A distributor sells balance to one of its own accounts: a confirmed invoice, balance moved. */
	private List<Map<String, String>> ventaProducto(Cuenta c, Map<String, String> p) {
		Cuenta hijo = cuenta(s(p, "contraparte"));
		int i = SALDOS.indexOf(s(p, "producto"));
		long centavos = num(p, "monto") * 100;
		if (hijo == null || !hijo.padre.equals(c.numero)) {
			return lista("codigoRta", "ERROR", "mensaje", "La cuenta contraparte no es una cuenta propia.");
		}
		if (i < 0) {
			return lista("codigoRta", "301", "mensaje", "El producto no existe.");
		}
		if (centavos <= 0) {
			return lista("codigoRta", "302", "mensaje", "El monto debe ser mayor que cero.");
		}
		if (c.saldo[i] < centavos) {
			return lista("codigoRta", "101", "mensaje", "Saldo insuficiente.");
		}
		c.saldo[i] -= centavos;
		hijo.saldo[i] += centavos;
		String n = factura(hijo, c, c, i, centavos, "C", "VENTA DE SALDO", s(p, "observaciones"));
		return lista("codigoRta", "0", "mensaje", "Venta de saldo realizada. Operación " + n);
	}

	/** A point of sale asks its distributor for balance: a pending invoice. */
	private List<Map<String, String>> solicitudSaldo(Cuenta c, Map<String, String> p) {
		Cuenta padre = cuenta(c.padre);
		int i = SALDOS.indexOf(s(p, "producto"));
		long centavos = num(p, "monto") * 100;
		if (padre == null) {
			return lista("codigoRta", "ERROR", "mensaje", "La cuenta no tiene un distribuidor al que pedir saldo.");
		}
		if (i < 0) {
			return lista("codigoRta", "301", "mensaje", "El producto no existe.");
		}
		if (centavos <= 0) {
			return lista("codigoRta", "302", "mensaje", "El monto debe ser mayor que cero.");
		}
		String n = factura(c, padre, c, i, centavos, "P", "SOLICITUD DE SALDO", s(p, "observaciones"));
		return lista("codigoRta", "0", "mensaje", "Solicitud registrada. Operación " + n);
	}

	/** Records an invoice: parte buys from contraparte. */
	private String factura(Cuenta parte, Cuenta contraparte, Cuenta autor, int i, long centavos, String estado, String tipo, String obs) {
		String n = "" + ++ultimaOperacion;
		Map<String, String> prod = producto(SALDOS.get(i));
		operaciones.add(estado(row("clase", "F", "numeroOperacion", n, "transaccionId", "T" + n, "fecha", hoy(), "parte",
				parte.numero, "contraparte", contraparte.numero, "producto", SALDOS.get(i), "descripcionProducto",
				prod == null ? SALDOS.get(i) : prod.get("descripcion"), "monto", pesos(centavos), "centavos", "" + centavos,
				"tipoOperacion", tipo, "usuario", autor.usuario, "autor", autor.numero, "observaciones", obs.isEmpty() ? "-" : obs), estado));
		return n;
	}

	private List<Map<String, String>> informarDeposito(Cuenta c, Map<String, String> p) {
		String forma = s(p, "formaPago");
		long centavos = num(p, "monto") * 100;
		Map<String, String> banco = buscar(bancos, "cuentaBancariaObjectId", s(p, "cuentaBancaria"));
		Map<String, String> tarjeta = buscar(tarjetas, "tarjetaDepositoObjectId", s(p, "tarjeta"));
		if (!FORMAS_PAGO.containsKey(forma)) {
			return lista("codigoRta", "2", "mensaje", "La forma de pago no es válida.");
		}
		if (centavos <= 0) {
			return lista("codigoRta", "302", "mensaje", "El monto debe ser mayor que cero.");
		}
		if (!forma.equals("EFVO") && !forma.equals("000368") && num(p, "numeroOperacion") <= 0) {
			return lista("codigoRta", "2", "mensaje", "Falta el número de operación.");
		}
		if (!forma.equals("EFVO") && !forma.equals("000352") && banco == null || forma.equals("000352") && tarjeta == null) {
			return lista("codigoRta", "2", "mensaje", "La cuenta bancaria o la tarjeta no es válida.");
		}
		String parte = c.numero, contraparte = c.padre;
		if (num(p, "cuentaDeposito") > 0 && !s(p, "cuentaDeposito").equals(c.numero)) {
			Cuenta h = cuenta(s(p, "cuentaDeposito"));
			if (h == null || !h.padre.equals(c.numero)) {
				return lista("codigoRta", "2", "mensaje", "La cuenta del depósito no es válida.");
			}
			parte = h.numero;
			contraparte = c.numero;
		}
		List<String> datos = new ArrayList<>();
		if (num(p, "numeroOperacion") > 0) datos.add("Op. " + s(p, "numeroOperacion"));
		if (num(p, "numeroSobre") > 0) datos.add("Sobre " + s(p, "numeroSobre"));
		if (banco != null && !forma.equals("EFVO")) datos.add(banco.get("cuentaNombre"));
		if (tarjeta != null && forma.equals("000352")) datos.add("Tarjeta " + tarjeta.get("tarjetaNumero"));
		if (!s(p, "sucursal").trim().isEmpty()) datos.add("Suc. " + s(p, "sucursal").trim());
		String n = "" + ++ultimaOperacion;
		operaciones.add(estado(row("clase", "D", "numeroOperacion", n, "transaccionId", "T" + n, "fecha",
				s(p, "fecha").isEmpty() ? hoy() : s(p, "fecha"), "parte", parte, "contraparte", contraparte, "producto", "0",
				"monto", pesos(centavos), "centavos", "" + centavos, "tipoOperacion", "DEPOSITO", "formaLiquidacion",
				FORMAS_PAGO.get(forma), "formaPago", forma, "grupo", forma.equals("EFVO") ? "E" : "D", "datos",
				datos.isEmpty() ? "-" : String.join(" - ", datos), "usuario", c.usuario, "autor", c.numero, "observaciones",
				s(p, "observaciones").isEmpty() ? "-" : s(p, "observaciones")), "P"));
		return lista("codigoRta", "0", "mensaje", "Depósito informado. Operación " + n);
	}

	/** 1 confirm or 2 annul (the counterpart), 3 delete (who reported it) a pending invoice or deposit. */
	private List<Map<String, String>> accion(Cuenta c, Map<String, String> p) {
		Map<String, String> op = null;
		for (Map<String, String> o : operaciones) {
			if (o.get("transaccionId").equals(s(p, "transaccionId")) && (o.get("parte").equals(c.numero) || o.get("contraparte").equals(c.numero))) {
				op = o;
			}
		}
		if (op == null) {
			return lista("codigoRta", "301", "mensaje", "La operación no existe.");
		}
		if (!op.get("estado").equals("P")) {
			return lista("codigoRta", "1", "mensaje", "La operación " + op.get("numeroOperacion") + " no está pendiente.");
		}
		long accion = num(p, "accion");
		boolean contraparte = op.get("contraparte").equals(c.numero);
		if (accion == 3 && op.get("autor").equals(c.numero)) {
			operaciones.remove(op);
			return lista("codigoRta", "0", "mensaje", "Operación " + op.get("numeroOperacion") + " borrada.");
		}
		if (accion == 2 && contraparte) {
			estado(op, "A");
			return lista("codigoRta", "0", "mensaje", "Operación " + op.get("numeroOperacion") + " anulada.");
		}
		if (accion == 1 && contraparte) {
			if (op.get("clase").equals("F")) {
				int i = SALDOS.indexOf(op.get("producto"));
				long centavos = Long.parseLong(op.get("centavos"));
				if (c.saldo[i] < centavos) {
					return lista("codigoRta", "101", "mensaje", "Saldo insuficiente.");
				}
				c.saldo[i] -= centavos;
				cuenta(op.get("parte")).saldo[i] += centavos;
			}
			estado(op, "C");
			return lista("codigoRta", "0", "mensaje", "Operación " + op.get("numeroOperacion") + " confirmada.");
		}
		return lista("codigoRta", "1", "mensaje", "La acción no está permitida para esta cuenta.");
	}

	/**
	 * Confirmed invoices and deposits involving the caller (pending ones with pendientes=true), from fecha
	 * on. An invoice is a debit of its parte and a deposit a credit, mirrored for the contraparte. saldo is
	 * debits less credits: cumulative for the statement, per row for the pending list.
	 */
	private List<Map<String, String>> cuentaCorriente(Cuenta c, Map<String, String> p) {
		boolean pendientes = Boolean.parseBoolean(s(p, "pendientes"));
		long saldo = 0;
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> o : operaciones) {
			boolean parte = o.get("parte").equals(c.numero);
			if (!parte && !o.get("contraparte").equals(c.numero) || !o.get("estado").equals(pendientes ? "P" : "C")
					|| !filtro(o, p, false) || !otra(o, c, p) || num(p, "producto") != 0 && !o.get("producto").equals(s(p, "producto"))) {
				continue;
			}
			long centavos = Long.parseLong(o.get("centavos"));
			boolean debito = o.get("clase").equals("F") == parte;
			saldo = (pendientes ? 0 : saldo) + (debito ? centavos : -centavos);
			out.add(row("fecha", o.get("fecha"), "datos", o.get("tipoOperacion") + " " + (o.get("clase").equals("F")
					? o.get("descripcionProducto") : o.get("formaLiquidacion")), "debitos", pesos(debito ? centavos : 0),
					"creditos", pesos(debito ? 0 : centavos), "saldo", pesos(saldo), "observaciones", o.get("observaciones"),
					"parte", o.get("parte"), "contraparte", o.get("contraparte")));
		}
		return out;
	}

	/** Date and status filters: the day itself for sales, from that day on otherwise; null and "" mean none. */
	private static boolean filtro(Map<String, String> r, Map<String, String> p, boolean unDia) {
		String fecha = s(p, "fecha"), estado = s(p, "estado").trim();
		int cmp = fecha.isEmpty() ? 0 : r.get("fecha").compareTo(fecha);
		return (unDia ? cmp == 0 : cmp >= 0) && (estado.isEmpty() || r.get("estado").equalsIgnoreCase(estado.substring(0, 1)));
	}

	/** Counterpart filter: the leading digits of contraparte ("200-Kiosco Sol"); none, 0 or "" mean all. */
	private static boolean otra(Map<String, String> r, Cuenta c, Map<String, String> p) {
		String filtro = s(p, "contraparte").split("-")[0].trim();
		String otra = r.get("parte").equals(c.numero) ? r.get("contraparte") : r.get("parte");
		return !filtro.matches("[0-9]+") || Long.parseLong(filtro) == 0 || otra.equals(filtro);
	}

	private static Map<String, String> permisos(Map<String, String> out, Map<String, String> r, Cuenta c) {
		boolean pendiente = r.get("estado").equals("P");
		boolean contraparte = pendiente && r.get("contraparte").equals(c.numero);
		out.put("puedeModificar", "false");
		out.put("puedeBorrar", "" + (pendiente && r.get("autor").equals(c.numero)));
		out.put("puedeAnular", "" + contraparte);
		out.put("puedeConfirmar", "" + contraparte);
		return out;
	}

	private static Map<String, String> estado(Map<String, String> r, String estado) {
		r.put("estado", estado);
		r.put("descripcionEstado", estado.equals("C") ? "Confirmada" : estado.equals("P") ? "Pendiente" : "Anulada");
		return r;
	}

	private Cuenta porUsuario(String usuario) {
		for (Cuenta c : cuentas) {
			if (c.usuario.equals(usuario)) {
				return c;
			}
		}
		return null;
	}

	private Cuenta cuenta(String numero) {
		for (Cuenta c : cuentas) {
			if (c.numero.equals(numero)) {
				return c;
			}
		}
		return null;
	}

	private Map<String, String> producto(String codigo) {
		return buscar(productos, "codigo", codigo);
	}

	private static Map<String, String> buscar(List<Map<String, String>> list, String key, String value) {
		for (Map<String, String> r : list) {
			if (r.get(key).equals(value)) {
				return r;
			}
		}
		return null;
	}

	/** Compares dotted version numbers ("1.0" < "1.2"). */
	private static int version(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length && x[i].matches("[0-9]+") ? Integer.parseInt(x[i]) : 0,
					i < y.length && y[i].matches("[0-9]+") ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static String s(Map<String, String> p, String key) {
		return p.getOrDefault(key, "");
	}

	/** A number parameter; absent or empty is 0, anything else not a number is a malformed request. */
	private static long num(Map<String, String> p, String key) {
		return s(p, key).trim().isEmpty() ? 0 : Long.parseLong(s(p, key).trim());
	}

	private static String pesos(long centavos) {
		return BigDecimal.valueOf(centavos, 2).toPlainString();
	}

	private static String hoy() {
		return LocalDate.now().toString();
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put(kv[i], kv[i + 1]);
		}
		return r;
	}

	private static List<Map<String, String>> lista(String... kv) {
		List<Map<String, String>> out = new ArrayList<>();
		out.add(row(kv));
		return out;
	}

	/** The given keys of a record, leaving out empty values (an empty element would read as ""). */
	private static Map<String, String> pick(Map<String, String> r, String... keys) {
		Map<String, String> out = new LinkedHashMap<>();
		for (String k : keys) {
			if (r.get(k) != null && !r.get(k).isEmpty()) {
				out.put(k, r.get(k));
			}
		}
		return out;
	}
}
