/*
 * Stand-in for the centres web service (http://centres.example/public/index.php/...), which can't
 * be reached from here. It serves the centres of centres.json, the news of news.json and the news
 * images of news/, on port 80 or the port given as first argument.
 * Run: java stubs/CentresServer.java [port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CentresServer {

	private static final Path DIR = Paths.get(System.getProperty("stubs.dir", "stubs"));

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/public/index.php/centre/getlist", e -> send(e, DIR.resolve("centres.json"), "application/json"));
		server.createContext("/public/index.php/news/getlist", e -> send(e, DIR.resolve("news.json"), "application/json"));
		server.createContext("/public/news/", e -> {
			String name = Paths.get(e.getRequestURI().getPath()).getFileName().toString();
			send(e, DIR.resolve("news").resolve(name), "image/png");
		});
		server.start();
		System.out.println("centres web service replacement on port " + port);
	}

	private static void send(HttpExchange exchange, Path file, String type) throws IOException {
		if (!Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file);
		exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("application") ? "; charset=utf-8" : ""));
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
