/*
 * Uploads locally queued photos to a servlet. Each photo is split into blocks sent to SalvarFoto,
 * then MontarFoto asks the server to assemble it, and the local record is deleted once the server
 * confirms or reports the photo as dropped. A class-wide volatile flag keeps a second sync from
 * starting while one runs. Photos are handled one by one until none remain or one fails, and a
 * failed local delete makes the run wipe the whole photo table at the end.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.PhotoHistorical;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.PhotoHistoricalService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ProcessingDialog;

public class PhotoSyncController {
	
	/**
	 * Shared by all instances; it is set under the class lock in sync and cleared when the loop
	 * ends, on whichever thread ran it.
	 */
	static private volatile boolean synchronizing = false;
	private final int ACTION_SEND_PHOTO = 0;
	private final int ACTION_MOUNT_PHOTO = 1;
	private PhotoHistoricalService photoHistoricalService;
	private SystemParametersService systemParametersService;
	private AgentService agentService;
	private Context context;
	private ProcessingDialog processingDialog;
	private boolean background;
	/**
	 * Counts photos attempted by this instance, for the progress text showing the current photo
	 * against the total.
	 */
	private int photoCount = 0;
	private int totalCount = 0;
	/**
	 * Once set, it is not reset in this class, and it decides whether verifyErrors clears the
	 * table.
	 */
	private boolean errorDeletePhotoHistorical;
	/**
	 * Holds the outcome of the last photo handled and is read by getResultMessageToShow.
	 */
	private boolean result = true;
	
	
	public static boolean isSynchronizing(){	
		return synchronizing;
	}
	
	public PhotoSyncController(Context context, ProcessingDialog processingDialog) {
		photoHistoricalService = new PhotoHistoricalService(context);
		systemParametersService = new SystemParametersService(context);
		agentService = new AgentService(context);
		this.processingDialog = processingDialog;
		this.context = context;
	}
	
	public void sync() {
		// Checking and setting the flag under the class lock stops two callers, even on different
		// instances, from both starting.
		synchronized (PhotoSyncController.class) {
			if(synchronizing){
				Log.i("uMov", ">> sync() = Sincronismo não foi iniciado porque já está em andamento.");
				return;
			}
					
			synchronizing = true;
		}
		background = systemParametersService.getSystemParameters().isPhotoSyncInBackground();	
		// The total is taken once before sending, so the progress text keeps a fixed denominator.
		totalCount = photoHistoricalService.getPicturesToSendCount();
		
		if (background){
			// In background mode sync returns at once and the worker thread clears the flag;
			// otherwise the caller blocks until the loop ends.
			new Thread(new Runnable() {
	        	public void run() {	        		
	        		loadAndSendPhotos();
	        		synchronizing = false;	        		
	        	}
	        }).start();
			
		}else{
			initSyncDialog();
			loadAndSendPhotos();
			synchronizing = false;
		}
	}
	
	private void loadAndSendPhotos(){
		result = true;
		DataResult<PhotoHistorical> retrieveResult;
		PhotoHistorical photoHistorical;
		
		Log.i("uMov", ">> sync() = Sincronismo de fotos foi iniciado.");
		
		// Each pass takes the next pending photo; every successful path deletes its record, which
		// is what lets hasPicturesToSend eventually return false.
		while(photoHistoricalService.hasPicturesToSend()){
			retrieveResult = photoHistoricalService.retrievePictureToSend();
			
			photoHistorical = retrieveResult.getQueryResult().get(0);
			result = sendPhoto(photoHistorical);
			// The first failed photo ends the run, so later photos wait for the next sync.
			if(!result){
				verifyErrors();
				break;
			}
		}
		
		Log.i("uMov", ">> sync() = Sincronismo de fotos foi finalizado.");		
		
	}
	public String getResultMessageToShow() {
		// Only a failed foreground run yields a message; background runs always return an empty
		// string.
		return !result && !background ? LanguageService.getValue(context, "message.errorCantSendingPicture") : "";		
	}
	
	private void initSyncDialog(){
		if (!background) {
			processingDialog.setMode(ProcessingDialog.MODE_COMMUNICATING);
		}
	}
	
	private void showSendingPhotoMessage(int photoCount){
		if (!background) {
			processingDialog.setMode(ProcessingDialog.MODE_COMMUNICATING, LanguageService.getValue(context, "message.sendingPictureWithTotal", photoCount, totalCount));
		}
	}
		
	private void verifyErrors(){
		if(errorDeletePhotoHistorical){
			photoHistoricalService.deleteAll();
			Log.i("uMov", ">> verifyErrors() = Erro na exclusão de um dos históricos, logo toda a tabela será excluída.");
		}		
	}
	
	private String makeUrl(int action, PhotoHistorical photoHistorical){
		return makeUrl(action, photoHistorical, 0, 0);
	}
	
	private String makeUrl(int action, PhotoHistorical photoHistorical, int photoBlockCount, int blockSize){
		
		StringBuilder address = new StringBuilder();
		address.append("http://");
		address.append(systemParametersService.getSystemParameters().getUrlServlet());
		address.append(":");
		address.append(systemParametersService.getSystemParameters().getServletPort());
		address.append("/");
		address.append(systemParametersService.getSystemParameters().getServletComplement());
		address.append("/");
		address.append(action == ACTION_SEND_PHOTO ? "SalvarFoto" : "MontarFoto");
		address.append(action == ACTION_SEND_PHOTO ? getParametersSendPhoto(photoHistorical, photoBlockCount, blockSize) : getParametersMakePhoto(photoHistorical));
		Log.i("uMov", ">> URL: " + address.toString());
		
		return address.toString();
	}
	
	private String getParametersSendPhoto(PhotoHistorical photoHistorical, int photoBlockCount, int blockSize){
		// Only the login is URI-encoded; the ids, identifier and flag are appended as they are.
		return "?AGE_LOGIN=" + Uri.encode(agentService.getAgent().getLogin()) + "&BLOCO_FOTO=" + photoBlockCount + "&TAR_COD=" + photoHistorical.getTaskId() + "&PES_COD=" + photoHistorical.getActivityId() + "&FOTO_COD=" + photoHistorical.getId() + "&TAMANHO_BLOCO=" + blockSize + "&IDENTIFICADOR=" + photoHistorical.getIdentifier() + "&IMAGE_BY_IMAGEFIELD=" + photoHistorical.isImageByFieldImage();		
	}
	
	private String getParametersMakePhoto(PhotoHistorical photoHistorical){
		return "?AGE_LOGIN=" + Uri.encode(agentService.getAgent().getLogin()) + "&TAR_COD=" + photoHistorical.getTaskId() + "&PES_COD=" + photoHistorical.getActivityId() + "&FOTO_COD=" + photoHistorical.getId() + "&IDENTIFICADOR=" + photoHistorical.getIdentifier() + "&IMAGE_BY_IMAGEFIELD=" + photoHistorical.isImageByFieldImage();		
	}
	
	private int getTimeOut(){
		// Returns zero when the connection timeout is disabled in the parameters.
		int timeout = 0;
		if(systemParametersService.getSystemParameters().isEnableTimeOutConnection()){
			timeout = systemParametersService.getSystemParameters().getTimeTimeOutConnection();
		}
		return timeout;
	}
	
	private boolean sendPhoto(PhotoHistorical photoHistorical){		
		boolean result = false;
		HttpConnectorResult httpConnectorResult;
		
		int maxPartSize = systemParametersService.getSystemParameters().getPhotoPartMaxSize();	
		photoCount++;
		showSendingPhotoMessage(photoCount);
		
		byte[] image = photoHistorical.getPhoto();
		
        int bytesSentCounter = 0;
        int imagePartCounter = 0;
        
        // A max part size of zero sends the whole photo as one block.
        if (maxPartSize == 0){
            maxPartSize = image.length;
        }
        
        byte[] currentImagePart;
        
        if (image.length > maxPartSize){
            currentImagePart = new byte[maxPartSize];
        }else{
            currentImagePart = new byte[image.length];
        }
        
        // An empty photo skips this loop and returns false, which ends the run.
        while(bytesSentCounter < image.length) {
        			
        	imagePartCounter++;
        	
            // Full blocks are copied into the reused buffer up to the last multiple of
            // maxPartSize, and the remainder gets its own smaller array. For 2500 bytes and parts
            // of 1000, the limit is 2000, so blocks 1 and 2 carry 1000 bytes and block 3 carries
            // 500. For 3000 bytes the remainder branch never runs.
            if (bytesSentCounter < (image.length / maxPartSize) * maxPartSize){
                System.arraycopy(image, bytesSentCounter, currentImagePart, 0, maxPartSize);
                bytesSentCounter += maxPartSize;
            }else{
                currentImagePart = new byte[image.length - bytesSentCounter];                
                System.arraycopy(image, bytesSentCounter, currentImagePart, 0, image.length - bytesSentCounter);
                bytesSentCounter += image.length - bytesSentCounter;
            }
            
            HttpConnector httpConnector = new HttpConnector();
			httpConnector.setContentType("multipart/form-data");			
			
			// Block numbers start at 1, and the size sent is the length of this block.
			String url = this.makeUrl(ACTION_SEND_PHOTO, photoHistorical, imagePartCounter, currentImagePart.length).toString();
			httpConnectorResult = httpConnector.connect(url, currentImagePart, getTimeOut());
			
	        // Only the last block leads sendPhotoFlow to request assembly.
	        boolean allPhotoPartsSent = bytesSentCounter == image.length;
	        
	        result = sendPhotoFlow(httpConnectorResult.getReceivedData(), photoHistorical, httpConnectorResult.isSuccess(), allPhotoPartsSent);
	        
	        // "D": the photo was dropped, so its other blocks are not sent.
	        if(!result || (httpConnectorResult.isSuccess() && httpConnectorResult.getReceivedData().equals("D"))){
	        	break;
	        }
        }
        
	    return result;
	}
	
	/**
	 * Returns true to go on after a non-final S block, after a final S block whose assembly
	 * succeeded, or after D with the record deleted. A failed connection, N or any other reply
	 * returns false.
	 */
	private boolean sendPhotoFlow(String serverResponse, PhotoHistorical photoHistorical, boolean isConnectionSuccessfully, boolean allPhotoPartsSent){
		boolean goToNextUrl = false;
		DataResult<PhotoHistorical> dataResult;
		
		if(isConnectionSuccessfully){
			if(serverResponse.equals("S")){
				if(allPhotoPartsSent){
					Log.i("uMov", " >> flowSendPhotos() = Servlet recebeu todos os blocos foto com sucesso.");
					goToNextUrl = mountPhoto(photoHistorical);					
				}else{
					Log.i("uMov", " >> flowSendPhotos() = Servlet recebeu bloco da foto com sucesso.");
					goToNextUrl = true;					
				}
				
			} else if (serverResponse.equals("D")) {
				// D means the server will not take the photo, so the local copy is discarded. If
				// that delete fails, the flag makes verifyErrors clear the whole table.
				dataResult = photoHistoricalService.delete(photoHistorical);
				if(dataResult.isOk()){
					Log.i("uMov", ">> flowSendPhotos() = Servlet não localizou o cliente e/ou o agente.");
					goToNextUrl = true;   
				}else{
					Log.i("uMov", ">> flowSendPhotos() = Servlet não localizou o cliente e/ou o agente e ocorreu erro na exclusão da foto: " + dataResult.getMessage());
					errorDeletePhotoHistorical = true;
				}				
				
			}else if(serverResponse.equals("N")){
				Log.i("uMov", ">> flowSendPhotos() = Servlet recusou o envio da foto.");
				
			}else{
				Log.i("uMov", ">> flowSendPhotos() = Servlet enviou resposta desconhecida: " + serverResponse);				
			}
		}	
		
		return goToNextUrl;		
	}
	
	private boolean mountPhoto(PhotoHistorical photoHistorical) {		
        HttpConnector httpConnector = new HttpConnector();
		// The assembly request carries no body.
		HttpConnectorResult result = httpConnector.connect(makeUrl(ACTION_MOUNT_PHOTO, photoHistorical), (byte[]) null, getTimeOut());
			
		if(result.isSuccess()){
			return mountPhotoFlow(result.getReceivedData(), photoHistorical, false);
		}else{
			// A failed connection is passed as an exception, so mountPhotoFlow returns false
			// without reading a reply.
			return mountPhotoFlow("", photoHistorical, true);
		}
	}
	
	private boolean mountPhotoFlow(String serverResponse, PhotoHistorical photoHistorical, boolean happenedException){
		boolean goToNextUrl = false;
		DataResult<PhotoHistorical> dataResult;
		
		if(!happenedException){			
			// Both S and D delete the photo locally, and true is returned only if that delete
			// worked.
			if(serverResponse.equals("S")){
				
				dataResult = photoHistoricalService.delete(photoHistorical);
				if(dataResult.isOk()){
					Log.i("uMov", ">> flowMountPhotos() = Servlet mountou a foto com sucesso.");
					goToNextUrl = true;
				}else{
					errorDeletePhotoHistorical = true;
					Log.i("uMov", ">> flowMountPhotos() = Servlet mountou a foto com sucesso, mas ocorreu erro na exclusão da foto: " + dataResult.getMessage());
				}
				
				
			}else if (serverResponse.equals("D")) {
				
				dataResult = photoHistoricalService.delete(photoHistorical);
				if(dataResult.isOk()){
					Log.i("uMov", ">> flowMountPhotos() = Servlet não localizou o cliente e/ou o agente.");
					goToNextUrl = true;
				}else{
					errorDeletePhotoHistorical = true;
					Log.i("uMov", ">> flowMountPhotos() = Servlet não localizou o cliente e/ou o agente e ocorreu erro na exclusão da foto: " + dataResult.getMessage());
				}
				
			}else if(serverResponse.equals("N")){
				Log.i("uMov", ">> flowMountPhotos() = Servlet recusou a montagem da foto.");				
				
			}else{
				Log.i("uMov",  ">> flowMountPhotos() = Servlet enviou resposta desconhecida: " + serverResponse);				
			}
		}
		
		return goToNextUrl;
	}
}
