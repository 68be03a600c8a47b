/*
 * Extracts every entry of a zip archive into a root directory and can empty that directory again.
 * unzip creates the root if needed, resolves each entry name against it and copies file contents
 * through a reused 2048-byte buffer; for directory entries it only creates the parent folders.
 * clear and clearDirectory delete depth first, so each folder is emptied before its own delete.
 */
package com.zoho.work.drive.viewer.epub;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnzipHelper
{
    private static final int BUFFER = 2048;
    /**
     * Allocated on the first unzip and reused by later calls.
     */
    private byte[] m_data = null;
    private File rootDir;

    public UnzipHelper(File _rootDir)
    {
        rootDir = _rootDir;
    }

    /**
     * The context argument is not read. IOException is thrown when the root cannot be created or
     * an entry fails to copy.
     */
    public void unzip(Context context, File zipfile) throws IOException
    {
        if(!rootDir.exists())
        {
            if(!rootDir.mkdirs())
            {
                throw new IOException("Can not build sub-directories!");
            }
        }

        File filename;

        if(m_data==null)
            m_data = new byte[BUFFER];

        ZipFile zf = new ZipFile(zipfile, ZipFile.OPEN_READ);
        Enumeration e = zf.entries();

        while(e.hasMoreElements())
        {
            ZipEntry ze = (ZipEntry)e.nextElement();

            // Entry names may contain slashes, so the target can sit in nested folders.
            filename = new File(rootDir, ze.getName());
            File parent = filename.getParentFile();

            // Check for directory traversal
            String canonicalRoot = rootDir.getCanonicalPath();
            String canonicalFile = filename.getCanonicalPath();
            // An entry whose canonical path falls outside the root stops extraction: the archive
            // is closed and the method returns without an error, keeping entries already written.
            if(!canonicalFile.equals(canonicalRoot) && !canonicalFile.startsWith(canonicalRoot + File.separator)) {
                zf.close();
                return;
            }

            if(!parent.exists())
                parent.mkdirs();

            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;

            try
            {
                // continue still runs the finally block, where both streams are still null.
                if(ze.isDirectory())
                    continue;

                bos = new BufferedOutputStream(new FileOutputStream(filename), BUFFER);
                bis = new BufferedInputStream(zf.getInputStream(ze), BUFFER);

                int count;
                while((count = bis.read(m_data, 0, BUFFER)) != -1)
                    bos.write(m_data, 0, count);
            }
            catch (Exception e2)
            {
                zf.close();
                // Only the message text of the cause is kept.
                throw new IOException(e2.getMessage());
            }
            finally
            {
                if(bos != null)
                {
                    bos.flush();
                    bos.close();
                }
                if(bis != null)
                {
                    bis.close();
                }
            }
        }

        zf.close();
    }

    public void clear() throws IOException
    {
        // The root itself is kept; only its contents are removed.
        if(rootDir.exists())
        {
            File[] list = rootDir.listFiles();

            for(int i=0; i<list.length; i++)
            {
                if(list[i].isDirectory())
                    clearDirectory(list[i]);
                // Deleted after it is emptied, since File.delete fails on a non-empty folder.
                list[i].delete();
            }
        }
    }

    public void clearDirectory(File directory) throws IOException
    {
        File[] list = directory.listFiles();

        if (list != null)
        {
            for (int i = 0; i < list.length; i++)
            {
                if (list[i].isDirectory())
                    clearDirectory(list[i]);

                list[i].delete();
            }
        }
    }
}
