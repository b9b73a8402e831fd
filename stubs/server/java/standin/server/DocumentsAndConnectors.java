/*
 * Stand-in for the app's server (uMovServer): no real one can be had, so this small JDK HTTP server
 * does its work on plain text files. This file: the document-validation service of the "svptoi"
 * tenant (SvptoiService) and the external service that the connector fields call
 * (MultimediaExternalConnectorService).
 */
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

final class DocumentsAndConnectors {

	private final DataStore store;

	DocumentsAndConnectors(DataStore store) {
		this.store = store;
	}

	/**
	 * GET /integration/json/TYPE/DOCUMENT (TYPE 2 CNPJ, 1 CPF): checks the document's check digits and
	 * answers {"status":true,...} with what documents.txt (and, for a company, locations.txt) holds, or
	 * {"status":false,"mensagem":...}.
	 */
	String checkDocument(String path) throws IOException {
		String[] parts = path.substring(path.indexOf("/integration/json/") + "/integration/json/".length()).split("/");
		boolean cnpj = parts[0].equals("2");
		String document = parts.length > 1 ? parts[1] : "";
		if (!document.matches(cnpj ? "\\d{14}" : "\\d{11}") || !checkDigitsHold(document)) {
			return "{\"status\":false,\"mensagem\":\"" + (cnpj ? "CNPJ" : "CPF") + " inválido: " + document + "\"}";
		}
		for (String line : store.dataLines("documents.txt")) {
			List<String> known = Records.parse(line);
			if (!known.get(0).equals(document)) {
				continue;
			}
			if (!cnpj) {
				return "{\"status\":true,\"mensagem\":\"Regular\",\"documento\":\"" + document + "\",\"nome\":\"" + json(known.get(1)) + "\"}";
			}
			for (String location : store.locationLines()) {
				List<String> l = Records.parse(location);
				if (l.get(0).equals(known.get(1))) {
					return "{\"status\":true,\"mensagem\":\"Ativa\",\"documento\":\"" + document + "\",\"razaoSocial\":\"" + json(l.get(3)) + "\",\"logradouro\":\""
							+ json(l.get(5)) + "\",\"numero\":\"" + json(l.get(6)) + "\",\"bairro\":\"" + json(l.get(8)) + "\",\"cidade\":\"" + json(l.get(9))
							+ "\",\"uf\":\"" + json(l.get(10)) + "\",\"cep\":\"" + json(l.get(12)) + "\"}";
				}
			}
		}
		return "{\"status\":false,\"mensagem\":\"Documento não encontrado: " + document + "\"}";
	}

	/** The check digits of a CPF (11 digits) or a CNPJ (14 digits), modulo 11. */
	static boolean checkDigitsHold(String document) {
		for (int digit = document.length() - 2; digit < document.length(); digit++) {
			int sum = 0;
			for (int i = 0; i < digit; i++) {
				int weight = document.length() == 11 ? digit + 1 - i : (digit - i - 1) % 8 + 2;
				sum += (document.charAt(i) - '0') * weight;
			}
			int rest = sum % 11;
			if (document.charAt(digit) - '0' != (rest < 2 ? 0 : 11 - rest)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * GET /connector/items/BARCODE with Basic sign-in of an agent: the item of structure.txt with that
	 * barcode and the items of its group, as JSON; 401 for a wrong sign-in, 404 for an unknown barcode.
	 * Returns the HTTP code and the body.
	 */
	Object[] item(String path, String authorization) throws IOException {
		String[] user = authorization != null && authorization.startsWith("Basic ")
				? new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2) : new String[0];
		if (user.length < 2 || store.checkAgent(user[0], user[1]) == null) {
			return new Object[] { 401, "{\"message\":\"Sign-in needed\"}" };
		}
		String barcode = path.substring(path.lastIndexOf('/') + 1);
		List<String> found = null;
		StringBuilder items = new StringBuilder();
		for (String line : store.dataLines("structure.txt")) {
			List<String> item = Records.parse(line);
			if (item.get(0).equals("22") && !barcode.isEmpty() && item.get(8).equals(barcode)) {
				found = item;
			}
		}
		if (found == null) {
			return new Object[] { 404, "{\"message\":\"No item with the barcode " + json(barcode) + "\"}" };
		}
		for (String line : store.dataLines("structure.txt")) {
			List<String> item = Records.parse(line);
			if (item.get(0).equals("22") && item.get(3).equals(found.get(3)) && !item.get(8).isEmpty()) {
				items.append(items.length() == 0 ? "" : ",").append("{\"barcode\":\"").append(json(item.get(8))).append("\",\"description\":\"")
						.append(json(item.get(4))).append("\"}");
			}
		}
		return new Object[] { 200, "{\"item\":{\"description\":\"" + json(found.get(4)) + "\",\"additionalInfo\":\"" + json(found.get(9))
				+ "\"},\"group\":{\"id\":\"" + json(found.get(3)) + "\",\"items\":[" + items + "]}}" };
	}

	private static String json(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
