package com.pelsaria.photo.naturalframes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Serves the frames site stand-in (stubs/frames-site) on port 80 of this machine,
 * where stubs/hosts sends frames-data.example; and waits for the app's background work.
 */
public class FramesSite implements HttpHandler {
	/**
	 * Relative path: the tests must run with the project folder as working directory.
	 */
	public static final File ROOT = new File("stubs/frames-site");

	private final HttpServer server;

	public FramesSite() throws IOException {
		// Only one instance can hold port 80 at a time, so each must be stopped before the next is
		// made.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		// Stops at once, without waiting for open exchanges.
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		// The request path is looked up under ROOT: "/frames/x.png" reads ROOT/frames/x.png.
		File file = new File(ROOT, exchange.getRequestURI().getPath());
		if (!file.isFile()) {
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	public static byte[] bytesOf(String path) throws IOException {
		return Files.readAllBytes(new File(ROOT, path).toPath());
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// 400 rounds of 25 ms make the ten seconds; on timeout it returns quietly, so callers must
		// assert afterwards.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Thread.sleep(25);
			// Runs work that background tasks posted to the main thread, such as their results.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
