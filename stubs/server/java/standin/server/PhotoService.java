/*
 * Stand-in for the app's server (uMovServer): no real one can be had, so this small JDK HTTP server
 * does its work on plain text files. This file: the photo servlet (SalvarFoto / MontarFoto).
 */
package standin.server;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * SalvarFoto?AGE_LOGIN&BLOCO_FOTO&TAR_COD&PES_COD&FOTO_COD&TAMANHO_BLOCO&IDENTIFICADOR
 * &IMAGE_BY_IMAGEFIELD keeps one block of a photo (the body; its length must be TAMANHO_BLOCO);
 * MontarFoto with the same keys joins the blocks 1, 2, ... into the photo file. Answers: "S" done,
 * "D" unknown agent (the app drops the photo), "N" refused (bad block, no blocks, a gap). SalvarMidia
 * keeps a media answer whole, with the same answers.
 */
final class PhotoService {

	private final DataStore store;

	PhotoService(DataStore store) {
		this.store = store;
	}

	synchronized String saveBlock(Map<String, String> parameters, byte[] body) throws IOException {
		String login = parameters.get("AGE_LOGIN");
		if (login == null || store.findAgent(login) == null) {
			return "D";
		}
		int block = SyncService.parseInt(parameters.get("BLOCO_FOTO"), -1);
		int size = SyncService.parseInt(parameters.get("TAMANHO_BLOCO"), -1);
		if (block < 1 || size != body.length || body.length == 0) {
			return "N";
		}
		Files.write(store.photoFolder(login).resolve(photoName(parameters) + ".part" + block), body);
		return "S";
	}

	synchronized String assemble(Map<String, String> parameters) throws IOException {
		String login = parameters.get("AGE_LOGIN");
		if (login == null || store.findAgent(login) == null) {
			return "D";
		}
		Path folder = store.photoFolder(login);
		String name = photoName(parameters);
		if (!Files.exists(folder.resolve(name + ".part1"))) {
			return "N";
		}
		long blocks;
		try (java.util.stream.Stream<Path> files = Files.list(folder)) {
			blocks = files.filter(file -> file.getFileName().toString().startsWith(name + ".part")).count();
		}
		for (int block = 1; block <= blocks; block++) {
			if (!Files.exists(folder.resolve(name + ".part" + block))) {
				return "N";
			}
		}
		try (OutputStream out = Files.newOutputStream(folder.resolve(name + ".jpg"))) {
			for (int block = 1; block <= blocks; block++) {
				Path part = folder.resolve(name + ".part" + block);
				out.write(Files.readAllBytes(part));
				Files.delete(part);
			}
		}
		return "S";
	}

	/**
	 * SalvarMidia?AGE_LOGIN&TAR_COD&PES_COD&HIST_COD&SEC_COD&ITE_COD&CAM_COD&TIPO&IDENTIFICADOR&NOME:
	 * one media answer (audio, video, document, image field) whole, as the body.
	 */
	synchronized String saveMedia(Map<String, String> parameters, byte[] body) throws IOException {
		String login = parameters.get("AGE_LOGIN");
		if (login == null || store.findAgent(login) == null) {
			return "D";
		}
		if (body.length == 0) {
			return "N";
		}
		Path folder = store.agentStore(login).resolve("medias");
		Files.createDirectories(folder);
		String name = parameters.get("TAR_COD") + "_" + parameters.get("PES_COD") + "_" + parameters.get("HIST_COD") + "_"
				+ parameters.get("CAM_COD") + "_" + parameters.get("NOME");
		Files.write(folder.resolve(name.replaceAll("[^A-Za-z0-9_.-]", "_")), body);
		return "S";
	}

	/** task_activity_photo_identifier[_field], safe as a file name. */
	private static String photoName(Map<String, String> parameters) {
		String name = parameters.get("TAR_COD") + "_" + parameters.get("PES_COD") + "_" + parameters.get("FOTO_COD") + "_"
				+ parameters.get("IDENTIFICADOR") + ("true".equals(parameters.get("IMAGE_BY_IMAGEFIELD")) ? "_field" : "");
		return name.replaceAll("[^A-Za-z0-9_.-]", "_");
	}
}
