// Stand-in for the tourism web server (Constants.URL.BASE_URL, not to be had here): serves the files
// under stubs/server/site/ by the request's path, also when asked as an HTTP proxy, and 404 for others.
// Start, from the project's folder: java stubs/server/TourismServer.java PORT
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class TourismServer {
	public static void main(String[] args) throws Exception {
		Path site = Paths.get("stubs/server/site").toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			// an absolute request URI (a proxy request) and a plain path both give the path here
			Path file = site.resolve("." + exchange.getRequestURI().getPath()).normalize();
			boolean found = file.startsWith(site) && Files.isRegularFile(file);
			byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Tourism server stand-in on 127.0.0.1:" + args[0] + ", serving " + site);
	}
}
