package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * Sends the media answers (photos of image fields, audio, video, documents) that are ready to be
 * sent, one request each, to the media servlet next to the photo servlet
 * (http://urlServlet:servletPort/servletComplement/SalvarMidia?AGE_LOGIN&TAR_COD&PES_COD&HIST_COD
 * &SEC_COD&ITE_COD&CAM_COD&TIPO&IDENTIFICADOR&NOME, the file as the body). Answers as the photo
 * servlet's: "S" received (the media leaves the device), "D" agent unknown (the media is dropped),
 * "N" refused (it stays for the next time). It runs in the background; the screen that started it
 * is told how many went (SendingMediaShowStatusCallback). One run at a time.
 */
public class MediaSyncController {

	private static MediaSyncController instance;

	private volatile boolean synchronizing = false;
	private ProcessingDialog processingDialog;
	private SendingMediaShowStatusCallback sendingMediaShowStatusCallback;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized MediaSyncController getInstance() {
		if (instance == null) {
			instance = new MediaSyncController();
		}
		return instance;
	}

	private MediaSyncController() {
	}

	public boolean isSynchronizing() {
		return synchronizing;
	}

	public void setProcessingDialog(ProcessingDialog processingDialog) {
		this.processingDialog = processingDialog;
	}

	public void setSendingMediaShowStatusCallback(SendingMediaShowStatusCallback sendingMediaShowStatusCallback) {
		this.sendingMediaShowStatusCallback = sendingMediaShowStatusCallback;
	}

	public void sync() {
		synchronized (this) {
			if (synchronizing) {
				Log.i("uMov", ">> MediaSyncController: already sending.");
				return;
			}
			synchronizing = true;
		}
		final Context context = UMovApplication.getInstance();
		final SendingMediaShowStatusCallback callback = sendingMediaShowStatusCallback;
		new Thread(new Runnable() {
			public void run() {
				try {
					sendMedias(context, callback);
				} finally {
					synchronizing = false;
				}
			}
		}).start();
	}

	private void sendMedias(Context context, final SendingMediaShowStatusCallback callback) {
		MediaHistoricalReadyToBeSentService service = new MediaHistoricalReadyToBeSentService(context);
		int sent = 0;
		int total = service.getRecordsCountThatCanBeSent();
		while (service.hasMediasToSend()) {
			MediaHistorical media = service.retrieveMediaToSend().getFirstElementFromQueryResult();
			if (media == null) {
				break;
			}
			showProgress(LanguageService.getValue(context, "message.sendingMediaWithTotal", sent + 1, total));
			String answer = send(context, media);
			if (answer.equals("S") || answer.equals("D")) {
				service.setAsSent(media);
				if (answer.equals("S")) {
					sent++;
					final int count = sent;
					if (callback != null) {
						handler.post(new Runnable() {
							public void run() {
								callback.showMediaStatus(count);
							}
						});
					}
				}
			} else {
				Log.i("uMov", ">> MediaSyncController: media " + media.getId() + " not sent (" + answer + "), left for the next time.");
				break;
			}
		}
		Log.i("uMov", ">> MediaSyncController: " + sent + " medias sent.");
		if (callback != null) {
			handler.postDelayed(new Runnable() {
				public void run() {
					callback.dismissMediaStatus();
				}
			}, 3000);
		}
	}

	/** The servlet's answer ("" when there was none). */
	private String send(Context context, MediaHistorical media) {
		byte[] data;
		try {
			data = Files.readAllBytes(new File(media.getFileNameWithPath()).toPath());
		} catch (IOException e) {
			// The file is gone: nothing can be sent for it.
			Log.i("uMov", ">> MediaSyncController: can't read " + media.getFileNameWithPath() + ": " + e);
			return "D";
		}
		SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();
		Agent agent = new AgentService(context).getAgent();
		String url;
		try {
			url = "http://" + systemParameters.getUrlServlet() + ":" + systemParameters.getServletPort() + "/"
					+ systemParameters.getServletComplement() + "/SalvarMidia?AGE_LOGIN=" + URLEncoder.encode(agent != null ? agent.getLogin() : "", "UTF-8")
					+ "&TAR_COD=" + media.getTaskId() + "&PES_COD=" + media.getActivityId() + "&HIST_COD=" + media.getActivityHistoricalId()
					+ "&SEC_COD=" + media.getSectionId() + "&ITE_COD=" + media.getItemId() + "&CAM_COD=" + media.getFieldId()
					+ "&TIPO=" + media.getMediaType() + "&IDENTIFICADOR=" + URLEncoder.encode(media.getIdentifier(), "UTF-8")
					+ "&NOME=" + URLEncoder.encode(new File(media.getFileNameWithPath()).getName(), "UTF-8");
		} catch (IOException e) {
			return "";
		}
		int timeout = systemParameters.isEnableTimeOutConnection() ? systemParameters.getTimeTimeOutConnection() : 0;
		HttpConnector httpConnector = new HttpConnector(context);
		httpConnector.setContentType("application/octet-stream");
		HttpConnectorResult result = httpConnector.connect(url, data, timeout);
		return result.isSuccess() ? result.getReceivedData() : "";
	}

	private void showProgress(final String text) {
		final ProcessingDialog dialog = processingDialog;
		if (dialog != null) {
			handler.post(new Runnable() {
				public void run() {
					if (dialog.isShowing()) {
						dialog.setMode(ProcessingDialog.MODE_COMMUNICATING, text);
					}
				}
			});
		}
	}
}
