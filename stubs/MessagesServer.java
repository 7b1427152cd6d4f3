/*
 * Stand-in for the app's server, whose PHP scripts can't be had here. It does the scripts' work
 * for real, in memory (accounts, contacts and messages), and serves them under any folder:
 * POST /<folder>/script_<name>.php with a form body, answered with JSON that always holds
 * errorCode (0 on success, else a number above 0 and a message for the user).
 *
 * Run on its own: java stubs/MessagesServer.java 8080
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagesServer {
	static class Account {
		int id, lastRutine;
		String user, password, email, language;
	}

	static class Contact {
		int id, owner, account;
		String alia;
	}

	static class Message {
		int id, from, to;
		String content;
		boolean read;
	}

	private final List<Account> accounts = new ArrayList<>();
	private final List<Contact> contacts = new ArrayList<>();
	private final List<Message> messages = new ArrayList<>();
	private final Map<String, String> deviceLanguages = new HashMap<>();
	private int nextId = 1;
	private final HttpServer server;

	public MessagesServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		MessagesServer s = new MessagesServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		s.start();
		System.out.println("MessagesServer on port " + s.port());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String script = path.substring(path.lastIndexOf('/') + 1);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Charset charset = StandardCharsets.ISO_8859_1;
		if (type != null && type.contains("charset=")) {
			charset = Charset.forName(type.substring(type.indexOf("charset=") + 8).trim());
		}
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII).split("&")) {
			if (!pair.isEmpty()) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], charset), kv.length > 1 ? URLDecoder.decode(kv[1], charset) : "");
			}
		}
		String answer;
		String contentType = "application/json; charset=UTF-8";
		synchronized (this) {
			if (script.equals("user.php")) {
				String query = ex.getRequestURI().getQuery();
				answer = "<html><body><h1>" + (query == null ? "" : URLDecoder.decode(query.substring(query.indexOf('=') + 1), StandardCharsets.UTF_8)) + "</h1></body></html>";
				contentType = "text/html; charset=UTF-8";
			} else {
				try {
					answer = run(script, form, ex.getRequestHeaders().getFirst("Host"), path.substring(0, path.lastIndexOf('/') + 1));
				} catch (RuntimeException e) {
					answer = error(400, "Bad request: " + e.getMessage());
				}
			}
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private String run(String script, Map<String, String> f, String host, String folder) {
		Account account = f.containsKey("id") ? account(Integer.parseInt(f.get("id"))) : null;
		switch (script) {
		case "script_create_account.php":
			if (byUser(f.get("user")) != null) {
				return error(1, "The user " + f.get("user") + " already exists");
			}
			Account a = new Account();
			a.id = nextId++;
			a.user = f.get("user");
			a.password = f.get("password");
			a.email = f.get("email");
			a.language = f.get("language");
			accounts.add(a);
			deviceLanguages.put(f.get("imei"), a.language);
			return ok("{}");
		case "script_login.php":
			Account login = byUser(f.get("user"));
			if (login == null || !login.password.equals(f.get("password"))) {
				return error(2, "Wrong user or password");
			}
			String url = "<a href=\"http://" + host + folder + "user.php?user=" + login.user + "\">" + login.user + "</a>";
			return ok("{\"id\":" + login.id + ",\"url\":" + quote(url) + "}");
		case "script_get_language.php":
			String language = deviceLanguages.get(f.get("imei"));
			return language == null ? error(3, "Unknown device") : ok("{\"language\":" + quote(language) + "}");
		case "script_language.php":
			if (account == null) {
				return error(4, "Unknown account");
			}
			account.language = f.get("language");
			deviceLanguages.put(f.get("imei"), account.language);
			return ok("{}");
		case "script_mail.php":
			for (Account m : accounts) {
				if (!f.getOrDefault("email", "").isEmpty() && f.get("email").equals(m.email)) {
					System.out.println("Mail to " + m.email + ": user " + m.user + ", password " + m.password);
					return ok("{}");
				}
			}
			return error(5, "No account has that email");
		case "script_check_messages.php":
			int unread = 0;
			for (Message m : messages) {
				if (account != null && m.to == account.id && !m.read) {
					unread++;
				}
			}
			return ok("{\"messages\":" + unread + "}");
		case "script_rutine.php":
			int arrived = 0;
			for (Message m : messages) {
				if (account != null && m.to == account.id && m.id > account.lastRutine) {
					arrived++;
					account.lastRutine = m.id;
				}
			}
			return ok("{\"messages\":" + arrived + "}");
		case "script_contacts.php":
			StringBuilder list = new StringBuilder();
			for (Contact c : contacts) {
				if (account != null && c.owner == account.id) {
					list.append(list.length() > 0 ? "," : "").append("{\"id\":").append(c.id).append(",\"user\":")
							.append(quote(account(c.account).user)).append(",\"alia\":").append(quote(c.alia)).append("}");
				}
			}
			return ok("[" + list + "]");
		case "script_create_contact.php":
			Account user = byUser(f.get("user"));
			if (account == null || user == null) {
				return error(6, "The user " + f.get("user") + " does not exist");
			}
			if (byAlia(account.id, f.get("alia")) != null) {
				return error(7, "The alias " + f.get("alia") + " is already used");
			}
			Contact c = new Contact();
			c.id = nextId++;
			c.owner = account.id;
			c.account = user.id;
			c.alia = f.get("alia");
			contacts.add(c);
			return ok("{\"id\":" + c.id + "}");
		case "script_edit_contact.php":
		case "script_delete_contact.php":
			Contact contact = null;
			for (Contact k : contacts) {
				if (k.id == Integer.parseInt(f.get("id"))) {
					contact = k;
				}
			}
			if (contact == null) {
				return error(8, "Unknown contact");
			}
			if (script.equals("script_delete_contact.php")) {
				contacts.remove(contact);
			} else {
				contact.alia = f.get("alia");
			}
			return ok("{}");
		case "script_create_message.php":
			Contact to = account == null ? null : byAlia(account.id, f.get("alia"));
			Account recipient = to != null ? account(to.account) : byUser(f.get("alia"));
			if (account == null || recipient == null) {
				return error(9, "Nobody is called " + f.get("alia"));
			}
			Message m = new Message();
			m.id = nextId++;
			m.from = account.id;
			m.to = recipient.id;
			m.content = f.get("content");
			messages.add(m);
			return ok("{\"id\":" + m.id + "}");
		case "script_messages.php":
			StringBuilder received = new StringBuilder();
			for (Message r : messages) {
				if (account != null && r.to == account.id) {
					Contact known = null;
					for (Contact k : contacts) {
						if (k.owner == account.id && k.account == r.from) {
							known = k;
						}
					}
					String name = known != null ? known.alia : account(r.from).user;
					received.append(received.length() > 0 ? "," : "").append("{\"id\":").append(r.id).append(",\"id_user\":").append(r.from)
							.append(",\"name\":").append(quote(name)).append(",\"content\":").append(quote(r.content)).append("}");
					r.read = true;
				}
			}
			return ok("[" + received + "]");
		case "script_delete_message.php":
			return messages.removeIf(d -> d.id == Integer.parseInt(f.get("id"))) ? ok("{}") : error(10, "Unknown message");
		default:
			return error(404, "Unknown script " + script);
		}
	}

	private Account account(int id) {
		for (Account a : accounts) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	private Account byUser(String user) {
		for (Account a : accounts) {
			if (a.user.equals(user)) {
				return a;
			}
		}
		return null;
	}

	private Contact byAlia(int owner, String alia) {
		for (Contact c : contacts) {
			if (c.owner == owner && c.alia.equals(alia)) {
				return c;
			}
		}
		return null;
	}

	private static String ok(String data) {
		return "{\"errorCode\":0,\"data\":" + data + "}";
	}

	private static String error(int code, String message) {
		return "{\"errorCode\":" + code + ",\"message\":" + quote(message) + "}";
	}

	private static String quote(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char ch : (s == null ? "" : s).toCharArray()) {
			if (ch == '"' || ch == '\\') {
				out.append('\\').append(ch);
			} else if (ch < 0x20) {
				out.append(String.format("\\u%04x", (int) ch));
			} else {
				out.append(ch);
			}
		}
		return out.append('"').toString();
	}
}
