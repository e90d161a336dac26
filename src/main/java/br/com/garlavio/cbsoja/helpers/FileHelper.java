/*
 * Copies a byte stream or a character reader into a file in chunks of 8192. The file is closed
 * even when the copy fails, while the source stays open for the caller to close.
 */
package br.com.garlavio.cbsoja.helpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {

	public static void saveFile(InputStream is, File file) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int lidos;
			while ((lidos = is.read(buffer)) != -1) {
				// Only the count just read is written, since the last read can fill part of the
				// buffer.
				fos.write(buffer, 0, lidos);
			}
		} finally {
			fos.close();
		}
	}

	public static void saveFile(BufferedReader reader, File file) throws IOException {
		FileWriter writer = new FileWriter(file);
		try {
			char[] buffer = new char[8192];
			int lidos;
			while ((lidos = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, lidos);
			}
		} finally {
			writer.close();
		}
	}
}
