package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers behind the app's feeds (videos, albums, photos and music), which can't
 * be had here. It serves files from a data folder: a request's path names the file, with ".json"
 * added when the path alone names none, and "?album=ID" reads ID in that folder. Anything else is
 * 404. The app keeps its own host names: the JVM's proxy settings (http.proxyHost=127.0.0.1,
 * http.proxyPort=the port) bring its requests here.
 *
 * Alone: java -cp target/classes feedserver.FeedServer [port [data folder]]
 */
public class FeedServer {

	public static final String DEFAULT_DATA = "stubs/feedserver/data";

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
		start(port, data);
		System.out.println("Serving " + data + " on 127.0.0.1:" + port);
	}

	/**
	 * Port 0 takes a free port; the server's getAddress() tells which.
	 */
	public static HttpServer start(int port, final File data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = fileFor(data, exchange.getRequestURI());
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					// As a plain stream, URLConnection.getContent() (DownloadImageTask) gives the
					// stream back, as on Android; the JVM's handlers for image types would not.
					exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
					exchange.sendResponseHeaders(200, body.length);
					OutputStream output = exchange.getResponseBody();
					output.write(body);
					output.close();
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	private static File fileFor(File data, URI uri) {
		// Through a proxy the request names the whole URL, so only its path is read.
		String path = uri.getPath();
		String query = uri.getQuery();
		if (query != null && query.startsWith("album=")) {
			path += "/" + query.substring("album=".length());
		}
		File file = new File(data, path);
		return file.isFile() ? file : new File(data, path + ".json");
	}
}
