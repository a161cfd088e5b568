/*
 * Posts one file plus plain text fields as a multipart/form-data request and returns the raw
 * response bytes. upload opens the HttpURLConnection and sets Content-Type with the boundary;
 * writeBody then writes the fields and file header built by buildPartHeader, copies the file from
 * filePath, and ends with the closing delimiter. The header and the body must carry the same
 * boundary, so both take it from createBoundary. Any exception is logged and upload returns null.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import app.log.Logger2;

/**
 * Simple class to send a multipart/form-data request.
 * <p/>
 * 只能处理单个文件的上传
 */
public class MultipartUploader {
    String url = null;
    String date;
    Hashtable params;
    String fieldName;
    String fileName;
    String contentType;
    String filePath;

    /**
     * Creates a new multipart POST uploader.
     *
     * @param url         The URL to send request to.
     * @param params      The parameters to include in the request.
     * @param fieldName   The fieldName needed for upload using multipart
     * @param fileName    The file fileName.
     * @param contentType The content type of the file part.
     * @param filePath    The filePath to upload.
     */
    public MultipartUploader(String url,
                             Hashtable params, String fieldName,
                             String fileName, String contentType, String filePath) throws Exception {
        this.url = url;
        this.params = params;
        this.fieldName = fieldName;
        this.fileName = fileName;
        this.contentType = contentType;
        this.filePath = filePath;
    }

    private void writeBody(OutputStream os) throws IOException {
        String boundary = createBoundary();
        String partHeader = buildPartHeader(boundary, params, fieldName, fileName, contentType);
        // Adding -- after the boundary marks the end of the body; the leading CRLF ends the file
        // bytes.
        String partFooter = "\r\n--" + boundary + "--\r\n";

        os.write(partHeader.getBytes());
        InputStream is = new FileInputStream(filePath);
        try {
            int read;
            byte[] buffer = new byte[256];
            // This loop holds at most 256 bytes of the file at a time.
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } finally {
            is.close();
        }
        os.write(partFooter.getBytes());
    }

    /**
     * Builds the form field parts and the header of the file part
     */
    String buildPartHeader(String boundary, Hashtable params, String fieldName, String fileName, String contentType){
        // With boundary B, one param a=1, fieldName f, fileName x.png and type image/png the
        // result is --B, a part named a with value 1, --B again, then the part header with name f,
        // filename x.png and Content-Type image/png, and a blank line after which the file bytes
        // follow.
        StringBuffer sb = new StringBuffer();
        sb.append("--");
        sb.append(boundary);
        sb.append("\r\n");

        // Hashtable order is unspecified, so fields come out in no fixed order; each key and value
        // must be a String or the cast throws ClassCastException, and an empty table gives only
        // the file part.
        Enumeration paramNames = params.keys();
        while (paramNames.hasMoreElements()) {
            final String key = (String) paramNames.nextElement();
            final String value = (String) params.get(key);
            sb.append("Content-Disposition: form-data; name=\"");
            sb.append(key);
            sb.append("\"\r\n");
            sb.append("\r\n");
            sb.append(value);
            sb.append("\r\n");
            sb.append("--");
            sb.append(boundary);
            sb.append("\r\n");
        }

        // file part header
        sb.append("Content-Disposition: form-data; name=\"");
        sb.append(fieldName);
        sb.append("\"");
        sb.append("; filename=\"");
        sb.append(fileName);
        sb.append("\"\r\n");
        sb.append("Content-Type: ");
        sb.append(contentType);
        sb.append("\r\n");
        sb.append("\r\n");

        return sb.toString();
    }

    String createBoundary() {
        // The file bytes and field values must never contain this fixed boundary, or the server
        // would split the body there.
        return "----------V2ymHFg03ehbqgZCaKO6jy";
    }

    public byte[] upload() throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        HttpURLConnection c = (HttpURLConnection) new URL(this.url).openConnection();
        InputStream is = null;
        byte[] res = null;
        try {
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + createBoundary());
            if (date != null) {
                c.setRequestProperty("Date", date);
            }
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setDoInput(true);

            // Closing the request stream before getInputStream finishes sending the body; the
            // response is read only after that.
            OutputStream postStream = c.getOutputStream();
            writeBody(postStream);
            postStream.close();

            is = c.getInputStream();

            int read;
            while ((read = is.read()) != -1) {
                baos.write(read);
            }
            res = baos.toByteArray();
        } catch (FileNotFoundException fe) {
            Logger2.log("File not found exception: " + fe.getMessage());
            fe.printStackTrace();
        } catch (Exception e) {
            Logger2.log("Exception occurred: " + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (is != null) {
                    is.close();
                }
                if (c != null) {
                    c.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // res is set only after the whole response has been read, so it is null after every caught
        // failure.
        return res;
    }

}
