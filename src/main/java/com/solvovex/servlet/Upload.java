/*
 * Parses a multipart/form-data body held entirely in memory. init reads the body into a byte
 * array, takes its first line as the boundary, and records each part's header text and the byte
 * range of its data in three parallel arrays. The lookup methods find a part by the
 * Content-Disposition name in its header text and return its data as text or bytes, its size, the
 * client's file name, or its last header line. uploadFile writes a part's bytes to a file under a
 * fixed relative directory. setRequest must run before init, as the request constructor does,
 * because init reads the stored input stream and get_String uses the request's encoding.
 */
package com.solvovex.servlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;

public class Upload {


    public Upload() {
    }

    public Upload(ServletRequest request) throws IOException {
        this();
        setRequest(request);
        init();
    }

    public void init() throws IOException {
        int declaredLength = Math.max(request.getContentLength(), 0);
        // The initial buffer is capped at 8192 bytes even when a larger body is declared.
        ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(declaredLength, 8192));
        byte[] chunk = new byte[8192];
        // Without a Content-Length (-1) the body is read to its end.
        int remaining = request.getContentLength() < 0 ? Integer.MAX_VALUE : declaredLength;
        while (remaining > 0) {
            // Reads at most the remaining declared bytes and stops early at end of stream.
            int read = getInputStream().read(chunk, 0, Math.min(chunk.length, remaining));
            if (read == -1) {
                break;
            }
            received.write(chunk, 0, read);
            remaining -= read;
        }
        m_binaries = received.toByteArray();
        // The number of bytes actually read, which can be less than the declared Content-Length.
        contentLength = m_binaries.length;

        // the first line of the body is the boundary
        m_boundary = getBoundary();
        // getBytes uses the platform default charset.
        m_boundary_length = m_boundary.getBytes().length;

        // part headers and data ranges
        ArrayList contentArrayList = new ArrayList();
        ArrayList startArrayList = new ArrayList();
        ArrayList endArrayList = new ArrayList();

        int posBou = 0;

        // Each part runs from one boundary to the next. Its headers start two bytes after the
        // boundary and end before the "\r" of the blank line found by "\n\r\n"; its data runs from
        // just after that blank line to the CRLF before the next boundary. For example, a 10-byte
        // boundary at 0, headerEnd 60 and next boundary 100 give header bytes 12 to 58 and data 63
        // to 98 (35 bytes).
        while (posBou < m_binaries.length) {
            int boundaryStart = indexOf(m_boundary, posBou);
            if (boundaryStart == -1) {
                break;
            }
            posBou = boundaryStart + m_boundary_length;
            int nextBoundary = indexOf(m_boundary, posBou);
            // The closing boundary has no boundary after it, so the loop stops there and the text
            // after it is not recorded as a part.
            if (nextBoundary == -1) {
                break;
            }
            int headerEnd = indexOf("\n\r\n", posBou + 2);
            posBou += 1;
            contentArrayList.add(get_String(boundaryStart + m_boundary_length + 2, headerEnd - boundaryStart
                    - m_boundary_length - 3));
            startArrayList.add(new Integer(headerEnd + 3));
            endArrayList.add(new Integer(nextBoundary - 2));
            // The arrays are rebuilt after each part, so they always hold every part found so far
            // in body order.
            contentList = new String[contentArrayList.size()];
            dataStartList = new int[contentArrayList.size()];
            dataEndList = new int[contentArrayList.size()];
            for (int i = 0; i < contentArrayList.size(); i++) {
                contentList[i] = (String) contentArrayList.get(i);
                dataStartList[i] = ((Integer) startArrayList.get(i)).intValue();
                dataEndList[i] = ((Integer) endArrayList.get(i)).intValue();
            }
        }
    }


    private String getBoundary() {
        String re = "";
        boolean isFound = false;

        // Collects bytes up to the first CR (13), each cast to a char; with no CR the whole body
        // becomes the boundary.
        for (int i = 0; !isFound && i < contentLength; i++) {
            if (m_binaries[i] == 13) {
                isFound = true;
            } else {
                re = re + (char) m_binaries[i];
            }
        }
        return re;
    }


    private int indexOf(String pattern) {
        return indexOf(pattern, 0);
    }


    /**
     * Scans forward from fromIndex and returns the start of the first match, or -1 when the end of
     * the body is reached.
     */
    private int indexOf(String pattern, int fromIndex) {
        byte[] patternBytes = pattern.getBytes();
        int i = fromIndex;
        int j = 0;

        while (true) {
            if (i >= m_binaries.length) {
                return -1;
            } else if (m_binaries[i] == patternBytes[j]) {
                j++;
            } else {
                j = 0;
            } //end if-else
            i++;
            if (j == patternBytes.length) {
                return i - patternBytes.length;
            } //end if
        } //end while
    } //end indexOf(String, int)


    public void setRequest(ServletRequest request) throws IOException {
        // A null request leaves the stored request and stream unchanged.
        if (request != null) {
            this.request = request;
            try {
                setInputStream(request.getInputStream());
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        } //end if
    } //end setRequest(ServletRequest)


    public void setInputStream(ServletInputStream inputStream) {
        input = inputStream;
    } //end setInputStream(...)


    public ServletInputStream getInputStream() {
        return input;
    } //end getInputStream()


    public OutputStream getOutputStream(String filename) throws IOException {
        File file = new File(filename);
        // Creates or truncates the named file; the caller must close the stream.
        return new FileOutputStream(file);
    } //end getOutputStream(String)


    private int foundPara(String paraName) {
        // The closing quote is part of the match, so name "a" does not match a part named "ab";
        // the first matching part wins, and -1 is returned before init has run.
        for (int i = 0; contentList != null && i < contentList.length; i++) {
            if (contentList[i]
                    .indexOf("Content-Disposition: form-data; name=\"" + paraName + "\"") != -1) {
                return i;
            }
        }
        return -1;
    }

    public String getParameter(String paraName) {
        int paraPos = foundPara(paraName);
        if (paraPos == -1) {
            return null;
        }
        // Decoded with the request's character encoding, or the platform default when none is set.
        return get_String(dataStartList[paraPos], dataEndList[paraPos] - dataStartList[paraPos]);
    }


    public byte[] getDataSection(String paraName) {

        int paraPos = foundPara(paraName);
        if (paraPos == -1) {
            return null;
        }
        // Copies the bytes from the data start up to, but not including, the data end.
        byte[] data = new byte[dataEndList[paraPos] - dataStartList[paraPos]];
        for (int i = 0; i < data.length; i++) {
            data[i] = m_binaries[dataStartList[paraPos] + i];
        }
        return data;
    }


    public int getFileSize(String paraName) {
        int paraPos = foundPara(paraName);
        if (paraPos == -1) {
            return -1;
        }
        String contentString = contentList[paraPos];
        int pos = contentString.indexOf("filename=\"");
        // A part without filename=" is not treated as a file, so its size is reported as -1.
        if (pos == -1) {
            return -1;
        }
        return dataEndList[paraPos] - dataStartList[paraPos];
    }

    public String getFileInfo(String paraName) {
        int paraPos = foundPara(paraName);
        if (paraPos == -1) {
            return null;
        }
        String contentString = contentList[paraPos];
        int pos = contentString.indexOf("filename=\"");
        if (pos == -1) {
            return null;
        }

        // Text from just after filename=" (10 characters) to the last quote anywhere in the header
        // text; for filename="C:\docs\a.txt" followed by a Content-Type line without quotes this
        // gives C:\docs\a.txt.
        return contentString.substring(pos + 10, contentString.lastIndexOf("\""));

    }


    public String getFileName(String paraName) {
        String fileInfo = getFileInfo(paraName);
        if (fileInfo == null) {
            return null;
        }

        // The name starts after the last '/' or '\\', whichever comes later.
        int pos = Math.max(fileInfo.lastIndexOf('/'), fileInfo.lastIndexOf('\\'));
        // For example "C:\docs\a.txt" gives "a.txt"; a name without separators is returned
        // unchanged.
        if (pos != -1) {
            return fileInfo.substring(pos + 1);
        } else {
            return fileInfo;
        }
    }

    public String getStreamType(String paraName) {
        int paraPos = foundPara(paraName);
        if (paraPos == -1) {
            return null;
        }
        String contentString = contentList[paraPos];
        int pos = contentString.indexOf("filename=\"");
        if (pos == -1) {
            return null;
        }
        // Returns the text after the header's last newline, the last header line, such as
        // "Content-Type: image/png".
        return contentString.substring(contentString.lastIndexOf("\n") + 1);

    }


    public int uploadFile(String paraName) throws IOException {
        String fileName = getFileName(paraName);
        if (fileName == null) {
            return -1;
        }
        // The relative directory resolves against the working directory and an existing file of
        // the same name is overwritten; returns -1 when the part is missing or has no file name,
        // otherwise 1.
        File file = new File("Doc\\jngdj\\news", fileName);
        OutputStream output = new FileOutputStream(file);
        try {
            output.write(getDataSection(paraName));
        } finally {
            output.close();
        }
        return 1;
    }


    private String getString(int start, int end) {
        String re = "";
        while (start < end && start < m_binaries.length) {
            re += (char) m_binaries[start++];
        }
        return re;
    }

    private String get_String(int start, int length) {
        // Returns the marker strings "Error" or "err" for out-of-range input; a length running
        // past the end of the body is clamped to the remaining bytes.
        if (start > m_binaries.length) {
            return "Error";
        }
        if (length < 0 || start < 0) {
            return "err";
        }
        if (start + length > m_binaries.length) {
            length = m_binaries.length - start;
        }
        String encoding = request.getCharacterEncoding();
        return encoding == null ? new String(m_binaries, start, length)
                : new String(m_binaries, start, length, Charset.forName(encoding));
    }

    ServletRequest request;
    ServletInputStream input;
    /**
     * The whole request body; all part offsets index into it.
     */
    private byte[] m_binaries;
    private String m_boundary = "";
    private int m_boundary_length = 0;
    private int contentLength;
    /**
     * Parallel arrays: entry i holds the i-th part's header text, the start of its data and the
     * exclusive end of its data.
     */
    private String[] contentList;
    private int[] dataStartList;
    private int[] dataEndList;
}
