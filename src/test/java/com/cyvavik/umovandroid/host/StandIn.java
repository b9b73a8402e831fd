package com.cyvavik.umovandroid.host;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.robolectric.RuntimeEnvironment;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;

import standin.server.StandInServer;

/** For tests: the server stand-in in-process on a free port, and the app's stored server address pointed at it. */
public final class StandIn {

	public final StandInServer server;
	public final Path store;
	public final int port;

	public StandIn() throws IOException {
		this(Paths.get("stubs/server/data"));
	}

	/** The stand-in serving another data folder (a test's copy with its own parameters). */
	public StandIn(Path data) throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		store = Files.createTempDirectory("standin-store");
		server = new StandInServer(port, data, store);
		server.start();
		SystemParametersService service = new SystemParametersService(RuntimeEnvironment.getApplication());
		SystemParameters parameters = service.getSystemParameters();
		parameters.setUrl1("127.0.0.1");
		parameters.setPort1(port);
		parameters.setServletPort(port);
		service.update(parameters);
	}

	public void stop() {
		server.stop();
	}
}
