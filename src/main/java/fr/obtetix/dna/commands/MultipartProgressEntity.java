/*
 * Wraps a multipart HTTP body so that, while it is written out, the share of bytes sent so far is
 * reported as a whole percentage to a listener. writeTo gives the parent entity a counting stream,
 * sized by getContentLength. Each write overload adds its byte count to a running total and then
 * calls notifyProgress.
 */
package fr.obtetix.dna.commands;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class MultipartProgressEntity extends MultipartEntity {
	
	private ProgressListener listener;
	
	public MultipartProgressEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}
	
	public MultipartProgressEntity(HttpMultipartMode mode, String boundary, Charset charset, ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	public MultipartProgressEntity(HttpMultipartMode mode, ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// A new counter is built on each writeTo, so its running total starts again at zero for
		// every send.
		super.writeTo(new OutputStreamCounter(outstream, this.listener, getContentLength()));
	}

	/**
	 * output stream that reports the written percentage to a listener
	 */
	public static class OutputStreamCounter extends FilterOutputStream {
		
		private ProgressListener progressListener;
		private long transferred;
		private long totalBytes;
		
		public OutputStreamCounter(OutputStream out, ProgressListener progressListener, long totalToWrite) {
			super(out);
			this.progressListener = progressListener;
			this.totalBytes = totalToWrite;
			this.transferred = 0;
		}

		@Override
		public void write(byte[] buffer, int offset, int length) throws IOException {
			out.write(buffer, offset, length);
			// Adds length rather than buffer.length, so only the slice that was actually written
			// is counted.
			this.transferred += length;
			notifyProgress();
		}

		private void notifyProgress() {
			// The float division keeps the fraction that long division would drop: 512 of 2048
			// bytes gives 0.25, which reports 25. The cast truncates, so 2047 of 2048 bytes
			// reports 99.
			this.progressListener.setProgress((int) ((this.transferred / (float) this.totalBytes) * 100));
		}

		@Override
		public void write(byte[] buffer) throws IOException {
			out.write(buffer);
			this.transferred += buffer.length;
			notifyProgress();
		}

		@Override
		public void write(int oneByte) throws IOException {
			out.write(oneByte);
			this.transferred++;
			notifyProgress();
		}
	}

	public interface ProgressListener {
		void setProgress(int percentage);
	}
}
