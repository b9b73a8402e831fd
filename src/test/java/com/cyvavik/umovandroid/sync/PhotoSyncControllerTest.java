/*
 * Drives PhotoSyncController against a local HTTP endpoint and checks how a stored photo leaves
 * the device. setUp stores an agent and one completed, sendable photo of 40000 patterned bytes.
 * send points the system parameters at the given port with a 16384-byte part size and background
 * sync on, starts the sync and polls until it ends. One test runs StandIn and compares the
 * assembled file with the source bytes. The other answers every request with "D" and records each
 * path requested.
 */
package com.cyvavik.umovandroid.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.PhotoHistorical;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.PhotoHistoricalService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.sun.net.httpserver.HttpServer;

/** Photos go up in blocks of photoPartMaxSize (SalvarFoto), then MontarFoto; a "D" answer drops the photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSyncControllerTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private final PhotoHistoricalService photos = new PhotoHistoricalService(context);
	/**
	 * With the 16384-byte part size set in send, 40000 bytes go up as three parts: 16384, 16384
	 * and 7232.
	 */
	private final byte[] image = new byte[40000];

	@Before
	public void setUp() {
		Agent agent = new Agent();
		agent.setLogin("ana.silva");
		agent.setPassword("1234");
		new AgentService(context).create(agent);
		// Each byte is its index cut to eight bits, so a part that is dropped, repeated or put out
		// of order changes the assembled file.
		for (int i = 0; i < image.length; i++)
			image[i] = (byte) i;
		PhotoHistorical photo = new PhotoHistorical();
		photo.setTaskId(7001);
		photo.setActivityId(1);
		photo.setIdentifier("p1");
		photo.setPhoto(image);
		photo.setCompleted(true);
		photo.setCanSend(true);
		photos.create(photo);
	}

	private void send(int servletPort) throws Exception {
		SystemParametersService service = new SystemParametersService(context);
		SystemParameters parameters = service.getSystemParameters();
		parameters.setUrlServlet("127.0.0.1");
		parameters.setServletPort(servletPort);
		parameters.setServletComplement("servlet");
		parameters.setPhotoPartMaxSize(16384);
		parameters.setPhotoSyncInBackground(true);
		service.update(parameters);
		new PhotoSyncController(context, null).sync();
		// The sync runs in the background, so this polls at most 100 times with 50 ms pauses,
		// about five seconds, and stops early once isSynchronizing turns false.
		for (int i = 0; i < 100 && PhotoSyncController.isSynchronizing(); i++)
			Thread.sleep(50);
	}

	@Test
	public void thePhotoGoesUpInBlocksAndIsAssembled() throws Exception {
		StandIn standIn = new StandIn();
		try {
			send(standIn.port);
		} finally {
			standIn.stop();
		}
		// The file named from the task id, activity id and identifier must hold exactly the
		// original bytes, which proves the parts were joined in order.
		assertArrayEquals(image, Files.readAllBytes(standIn.store.resolve("agents/ana.silva/photos/7001_1_1_p1.jpg")));
		// After a full upload no photo is still counted as waiting to be sent.
		assertEquals(0, photos.getPicturesToSendCount());
	}

	@Test
	public void aDAnswerDropsThePhotoAndSendsNoMoreOfItsBlocks() throws Exception {
		List<String> calls = new ArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Each request is recorded, its body is read in full before answering, and the answer is a
		// one-byte body holding 'D'.
		server.createContext("/", exchange -> {
			calls.add(exchange.getRequestURI().getPath());
			exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, 1);
			exchange.getResponseBody().write('D');
			exchange.close();
		});
		server.start();
		try {
			send(server.getAddress().getPort());
		} finally {
			server.stop(0);
		}
		// Only the request for the first part arrives: after the D answer no later part and no
		// assembly call is sent, and the photo is no longer counted as pending.
		assertEquals(List.of("/servlet/SalvarFoto"), calls);
		assertEquals(0, photos.getPicturesToSendCount());
	}
}
