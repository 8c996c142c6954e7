// Stand-in for an Odoo server, which can't be had here: it answers, over XML-RPC on port 8072,
// the calls the app makes (login, and execute_kw on res.partner: search_read, create, unlink)
// from partners kept in memory, loaded from stubs/partners.tsv. It is not Odoo.
package odoo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.webserver.WebServer;

public class OdooServer {
	public static final int PORT = 8072;
	private static final int ADMIN_UID = 1;

	private final String db, login, password;
	private final Map<Integer, Map<String, Object>> partners = new TreeMap<>();
	private int nextId = 1;

	private OdooServer(String db, String login, String password) throws IOException {
		this.db = db;
		this.login = login;
		this.password = password;
		List<String> lines = Files.readAllLines(Paths.get("stubs/partners.tsv"));
		String[] fields = lines.get(0).split("\t");
		for (String line : lines.subList(1, lines.size())) {
			String[] values = line.split("\t", -1);
			Map<String, Object> partner = new HashMap<>();
			for (int i = 0; i < fields.length; i++)
				partner.put(fields[i], values[i].isEmpty() ? false
						: values[i].matches("true|false") ? (Object) Boolean.valueOf(values[i]) : values[i]);
			store(partner);
		}
	}

	/** Starts the stand-in for database db, where login with password is the admin. */
	public static WebServer start(String db, String login, String password) throws IOException {
		OdooServer odoo = new OdooServer(db, login, password);
		WebServer web = new WebServer(PORT);
		web.getXmlRpcServer().setHandlerMapping(method -> request -> odoo.call(method, request));
		web.start();
		return web;
	}

	public static void main(String[] args) throws IOException {
		start(args[0], args[1], args[2]);
		System.out.println("Odoo stand-in listening on port " + PORT + ", database " + args[0]);
	}

	@SuppressWarnings("unchecked")
	private synchronized Object call(String method, XmlRpcRequest request) throws XmlRpcException {
		Object[] p = new Object[request.getParameterCount()];
		for (int i = 0; i < p.length; i++)
			p[i] = request.getParameter(i);
		if (method.equals("login"))
			return db.equals(p[0]) && login.equals(p[1]) && password.equals(p[2]) ? (Object) ADMIN_UID : false;
		if (!method.equals("execute_kw"))
			throw new XmlRpcException("No such method: " + method);
		// Only uid 1 with the admin password gets through, unlike Odoo, where each user calls
		// execute_kw with its own uid and password.
		if (!db.equals(p[0]) || !Integer.valueOf(ADMIN_UID).equals(p[1]) || !password.equals(p[2]))
			throw new XmlRpcException("Access denied");
		if (!"res.partner".equals(p[3]))
			throw new XmlRpcException("No such model: " + p[3]);
		Object[] args = (Object[]) p[5];
		switch ((String) p[4]) {
			case "search_read":
				return searchRead((Object[]) args[0], p.length > 6 ? (Map<String, Object>) p[6] : new HashMap<>());
			case "create":
				Map<String, Object> partner = new HashMap<>((Map<String, Object>) args[0]);
				partner.putIfAbsent("customer", true);
				return store(partner);
			case "unlink":
				for (Object id : (Object[]) args[0])
					partners.remove(id);
				return true;
			default:
				throw new XmlRpcException("No such method on res.partner: " + p[4]);
		}
	}

	private int store(Map<String, Object> partner) {
		partner.put("id", nextId);
		partners.put(nextId, partner);
		return nextId++;
	}

	private Object[] searchRead(Object[] domain, Map<String, Object> options) throws XmlRpcException {
		Object[] fields = (Object[]) options.get("fields");
		int limit = options.get("limit") instanceof Integer ? (Integer) options.get("limit") : 0;
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> partner : partners.values()) {
			if (!matches(partner, domain))
				continue;
			Map<String, Object> record = new HashMap<>();
			record.put("id", partner.get("id"));
			for (Object field : fields)
				record.put((String) field, partner.getOrDefault(field, false));
			found.add(record);
			if (found.size() == limit) // limit 0 takes all
				break;
		}
		return found.toArray();
	}

	// A partner matches when it meets every term [field, operator, value] of the domain.
	private static boolean matches(Map<String, Object> partner, Object[] domain) throws XmlRpcException {
		for (Object term : domain) {
			Object[] t = (Object[]) term;
			Object value = partner.getOrDefault(t[0], false);
			boolean met;
			// Only =, != and ilike are handled and any other operator throws, unlike Odoo, whose
			// domains also take operators such as in, like and <.
			switch ((String) t[1]) {
				case "=":
					met = value.equals(t[2]);
					break;
				case "!=":
					met = !value.equals(t[2]);
					break;
				case "ilike":
					met = value instanceof String && ((String) value).toLowerCase(Locale.ROOT)
							.contains(((String) t[2]).toLowerCase(Locale.ROOT));
					break;
				default:
					throw new XmlRpcException("No such operator: " + t[1]);
			}
			if (!met)
				return false;
		}
		return true;
	}
}
