package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.nio.charset.Charset;

/**
 * Reads an NFC tag for a field whose input method is NFC: the first text record of the tag (or,
 * without one, the tag's id in hexadecimal) is kept in UMovApplication (where the material fields
 * screen takes it) and also given back as "SCAN_RESULT" (as the classic screen reads readers'
 * values). Back or Cancel gives nothing back.
 */
public class ActivityNfcReader extends TTActivity implements NfcAdapter.ReaderCallback {

	public static final String EXTRA_FIELD_DESCRIPTION = "com.cyvavik.umovandroid.view.ActivityNfcReader.fieldDescription";
	public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

	private NfcAdapter nfcAdapter;
	private TextView message;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_nfc_reader);
		setTitle(getIntent().getStringExtra(EXTRA_FIELD_DESCRIPTION));
		message = findViewById(R.id.activityNfcReader_message);
		Button cancel = findViewById(R.id.activityNfcReader_cancel);
		cancel.setText(LanguageService.getValue(this, "general.cancel"));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (nfcAdapter == null) {
			message.setText(LanguageService.getValue(this, "nfc.notAvailable"));
		} else if (!nfcAdapter.isEnabled()) {
			message.setText(LanguageService.getValue(this, "nfc.disabled"));
		} else {
			message.setText(LanguageService.getValue(this, "nfc.holdTag"));
			nfcAdapter.enableReaderMode(this, this, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
					| NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			nfcAdapter.disableReaderMode(this);
		}
	}

	@Override
	public void onTagDiscovered(Tag tag) {
		final String value = readValue(tag);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMovApplication.getInstance().setNFCCollectedValue(value);
				setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, value));
				finish();
			}
		});
	}

	/** The tag's first NDEF text record, else its id in hexadecimal. */
	private String readValue(Tag tag) {
		Ndef ndef = Ndef.get(tag);
		if (ndef != null) {
			NdefMessage ndefMessage = ndef.getCachedNdefMessage();
			if (ndefMessage != null) {
				for (NdefRecord record : ndefMessage.getRecords()) {
					String text = readText(record);
					if (text != null) {
						return text;
					}
				}
			}
		}
		StringBuilder id = new StringBuilder();
		for (byte b : tag.getId()) {
			id.append(String.format("%02X", b));
		}
		return id.toString();
	}

	/** The text of a well-known text record (status byte, language code, then the text). */
	private String readText(NdefRecord record) {
		byte[] type = record.getType();
		if (record.getTnf() != NdefRecord.TNF_WELL_KNOWN || type.length != 1 || type[0] != 'T') {
			return null;
		}
		byte[] payload = record.getPayload();
		if (payload.length == 0) {
			return null;
		}
		int languageCodeLength = payload[0] & 0x3F;
		Charset charset = (payload[0] & 0x80) == 0 ? Charset.forName("UTF-8") : Charset.forName("UTF-16");
		int start = 1 + languageCodeLength;
		return start > payload.length ? null : new String(payload, start, payload.length - start, charset);
	}
}
