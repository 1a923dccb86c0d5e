/*
 * Stand-in for the SDK's update server, which is not this project's. Answers
 * .../sdkrelease.php?version=V by comparing V with its release version, and serves the SDK
 * package, a zip that it builds from an SDK folder; anything else gets 404.
 *
 * Start: java -cp stubs/target/stubs-1.0-jar-with-dependencies.jar standin.UpdateServer PORT RELEASE [SDK_FOLDER]
 * (SDK_FOLDER defaults to stubs/sdk). The SDK tool keeps its URL and reaches this server with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UpdateServer {
	private static final String PACKAGE_PATH = "/support/downloads/SDK/release/SDK_";

	private final HttpServer server;
	private final String release;
	private final byte[] sdkPackage;

	public UpdateServer(int port, String release, File sdkFolder) throws IOException {
		this.release = release;
		this.sdkPackage = zip(sdkFolder.toPath());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		String query = uri.getQuery();
		System.out.println(exchange.getRequestMethod() + " " + uri);
		int status = 200;
		byte[] body = new byte[0];
		if (path.endsWith("/sdkrelease.php") && query != null && query.startsWith("version=")) {
			try {
				int order = new BigDecimal(query.substring("version=".length())).compareTo(new BigDecimal(release));
				String answer = order < 0 ? "UPGRADE_AVAILABLE" : order == 0 ? "SAME_VERSION" : "NO_UPGRADE_AVAILABLE";
				exchange.getResponseHeaders().add("QDUpgrade-status", answer);
				exchange.getResponseHeaders().add("QDUpgrade-file",
						"http://" + exchange.getRequestHeaders().getFirst("Host") + PACKAGE_PATH + release + ".zip");
				exchange.getResponseHeaders().add("QDVersion-number", release);
			} catch (NumberFormatException e) {
				status = 404;
			}
		} else if (path.equals(PACKAGE_PATH + release + ".zip")) {
			body = sdkPackage;
		} else {
			status = 404;
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] zip(Path sdkFolder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		List<Path> paths;
		try (Stream<Path> walk = Files.walk(sdkFolder)) {
			paths = walk.filter(p -> !p.equals(sdkFolder)).sorted().collect(Collectors.toList());
		}
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (Path p : paths) {
				String name = sdkFolder.relativize(p).toString().replace(File.separatorChar, '/');
				boolean folder = Files.isDirectory(p);
				zip.putNextEntry(new ZipEntry(folder ? name + "/" : name));
				if (!folder)
					Files.copy(p, zip);
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		UpdateServer server = new UpdateServer(Integer.parseInt(args[0]), args[1], new File(args.length > 2 ? args[2] : "stubs/sdk"));
		System.out.println("Update server stand-in on 127.0.0.1:" + server.getPort() + ", release " + args[1]);
	}
}
