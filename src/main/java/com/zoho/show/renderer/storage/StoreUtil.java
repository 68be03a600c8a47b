package com.zoho.show.renderer.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.Message;
import com.zoho.show.DocumentProtos.Document;
import com.zoho.show.MasterProtos.Master;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.renderer.constants.ShowConfig;
import com.zoho.show.renderer.security.EncryptDecrypt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * This class used to store and retrieve files like slides, master, Document, docinfo and images.
 * This class Contains all the functions which is used to access and save the information in the
 * file system of the Application.
 *
 **/

public class StoreUtil {

    //File path used to store files
    private File filesDirectory;

    /**
     * Constructor to initialize the File System
     *
     * @param filesDirectory - Path to the file system
     */
    public StoreUtil(File filesDirectory) {
        this.filesDirectory = filesDirectory;
    }

    /**
     * @param path - Path where the File should be present in the file system
     * @param isMaster - To validate whether it is master or not
     * @return - protobuf object
     */
    public Message read(String path, boolean isMaster) throws IOException {
        // The path is relative to filesDirectory. This throws FileNotFoundException when the file
        // is absent; readSlide and readMaster check first so they can return null instead.
        File file = new File(filesDirectory + "/" + path);
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))){
            if (isMaster) {
                return Master.parseFrom(in);
            } else {
                return Slide.parseFrom(in);
            }
        }
    }

    /**
     * @param path - Path where the document file is available in the file system
     * @return - Document Protobuf Object
     */
    public Message readDoc(String path) throws IOException {
        // The path is used as given, not joined with filesDirectory. OfflineHandler passes the
        // full path that write returned.
        File file = new File(path);
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))){
            return Document.parseFrom(in);
        }
    }

    /**
     * @param resourceId - ResourceId of the Document
     * @return - docinfo.dat file of the document is retrieved from the File System
     * @throws IOException
     */
    public JsonObject readDocInfo(String resourceId) throws IOException {
        // Lines are joined without line breaks before decryption, so the stored encrypted text
        // must not depend on them. The cast fails unless the decrypted JSON is an object.
        String filePath = filesDirectory + "/" + ShowConfig.getConfig().getZuId() + "/" + resourceId + "/docinfo.dat";
        File file = new File(filePath);
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))){
            // Uses the platform default charset, the same one getBytes uses when docinfo is
            // written.
            InputStreamReader is = new InputStreamReader(in);
            BufferedReader reader = new BufferedReader(is);
            StringBuilder sb = new StringBuilder("");
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
            is.close();
            reader.close();
            return (JsonObject) new JsonParser().parse(EncryptDecrypt.getEncryptDecrypt().decryptionDoc(sb.toString()));
        }
    }

    /**
     * @param resourceId - ResourceID of the Document
     * @param slideId - ID of the slide
     * @param slideType  - Folder of the slide type (slide or layout)
     * @return - Slide Protobuf object which is read from the Storage
     * @throws IOException
     */
    public Slide readSlide(String resourceId, String slideId, String slideType) throws IOException {
        String filepath = ShowConfig.getConfig().getZuId() + "/" + resourceId + "/" + slideType + "/" + slideId + ".dat";
        // Returns null for an absent file, and callers count that as missing data.
        if(new File(filesDirectory + "/" + filepath).exists()) {
            return (Slide) read(filepath, false);
        }
        return null;
    }

    /**
     * @param resourceID - ResourceID of the document
     * @param slideId - ID of the Master
     * @return - To Get Master from the storage and returns it
     */
    public Master readMaster(String resourceID, String slideId) throws IOException {
        // Masters live in the "master" folder, matching the folder name that setMaster and
        // writeMasters pass.
        String filepath = ShowConfig.getConfig().getZuId() + "/" + resourceID + "/master/" + slideId + ".dat";
        if(new File(filesDirectory + "/" + filepath).exists()) {
            return (Master) read(filepath, true);
        }
        return null;
    }

    /**
     * @param resourceID - ResourceID of the document
     * @return - To Get Document from the storage and returns it
     */
    public Document readDocument(String resourceID) throws IOException {
        String filepath = ShowConfig.getConfig().getZuId() + "/" + resourceID + "/document.dat";
        return (Document) readDoc(filesDirectory + "/" + filepath);
    }

    /**
     * @param resourceId - ResourceID of the document
     * @param slideId - ID of the slide
     * @param imageId - ID of the image should be retrived from the storage.
     * @return - Bitmap of the image is retrieved from the Storage
     */
    public Bitmap readImage(String resourceId, String slideId, String imageId) throws FileNotFoundException {
        // Images sit under zuId/resourceId/slideId/images, the same layout writeImage uses.
        String filePath = ShowConfig.getConfig().getZuId() + "/" + resourceId + "/" + slideId + "/images/" + imageId;
        return readImage(filePath);
    }

    /**
     * @param resourceId - ResourceID of the document
     * @param slideId - ID of the slide
     * @return - Gets all the Images from the Specific Folder and returns all the BitMaps
     */
    public ArrayList<Bitmap> readAllImages(String resourceId, String slideId) throws FileNotFoundException {
        ArrayList<Bitmap> images = new ArrayList<>();
        String path = filesDirectory + "/" + ShowConfig.getConfig().getZuId() + "/" + resourceId + "/" + slideId + "/" + "images/";
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files == null) {
            return images;
        }
        for (File file : files) {
            // readImage expects a path relative to the files directory
            String filePath = ShowConfig.getConfig().getZuId() + "/" + resourceId + "/" + slideId + "/images/" + file.getName();
            if (file.exists()) {
                Bitmap bitmap = readImage(filePath);
                if (bitmap != null) {
                    images.add(bitmap);
                }
            }
        }
        return images;
    }

    /**
     * @param filePath - Path String holds the FilePath of the Image in file system
     * @return - BitMapFactory value is returned which returns the image
     * @throws FileNotFoundException
     */
    public Bitmap readImage(String filePath) throws FileNotFoundException {
        // ARGB_8888 keeps alpha at four bytes per pixel. decodeStream returns null for data it
        // cannot decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        FileInputStream in = new FileInputStream(filesDirectory + "/" + filePath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Writes a protobuf into the given path
     *
     * @param message - protobuf message object
     * @param parentDirectory - parent folder path that the protobuf file should be saved
     * @param fileName - name of the file
     * @return - path of the written file
     * @throws IOException input stream operations
     */
    public String write(Message message, String parentDirectory, String fileName) throws IOException {
        // The message is serialized into memory before the file is opened, so a serialization
        // failure leaves any existing file untouched.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        message.writeTo(bo);

        File file = new File(filesDirectory + "/" + parentDirectory + "/" + fileName);
        // The mkdirs result is ignored; if the folders cannot be made, opening the stream throws
        // FileNotFoundException.
        file.getParentFile().mkdirs();
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))){
            out.write(bo.toByteArray());
            out.close();
            bo.close();
            // The returned path includes filesDirectory.
            return file.getPath();
        }
    }

    /**
     * Write the encrypted JSON Object into the given path
     * @param jsonObject - JSON Object is stored into the file system
     * @param parentDirectory - parent directory should be stored in the file system
     * @param fileName - Name of the file
     * @return - path of the written file
     * @throws IOException
     */
    public String write(JsonObject jsonObject, String parentDirectory, String fileName) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // Docinfo is stored encrypted. getBytes uses the default charset, matching readDocInfo.
        byte[] encryptedString = EncryptDecrypt.getEncryptDecrypt().encryptionDoc(jsonObject.toString()).getBytes();
        bo.write(encryptedString);

        File file = new File(filesDirectory + "/" + parentDirectory + "/" + fileName);
        file.getParentFile().mkdirs();

        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))){
            out.write(bo.toByteArray());
            return file.getPath();
        }

    }

    /**
     * @param masters - Master Protobuf object
     * @param resourceId - ResourceID of the Document
     * Writing Master protobuf object into the file path
     */
    public void writeMasters(List<Master> masters, String resourceId) throws IOException {
        // Each master file is named after its embedded slide's id.
        for(Master master : masters) {
            Slide slide = master.getSlide();
            writeSlide(master, resourceId, slide.getData().getId(),"master");
        }
    }

    /**
     * @param slide - Slide Protobuf object is used to save the slides to the file system
     * @param resourceId - ResourceId of the document
     * @param slideId - ID of the Slide
     * @param slideType - Slide Type
     * @return - path of the written slide file
     * @throws IOException
     */
    public String writeSlide(Message slide, String resourceId, String slideId, String slideType) throws IOException {
        // slideType is the folder name: "slide", "layout" or "master", as read back by readSlide
        // and readMaster.
        StringBuilder builder = new StringBuilder(ShowConfig.getConfig().getZuId() + "/" + resourceId + "/" + slideType);
        return write(slide, builder.toString(), slideId + ".dat");
    }

    /**
     * @param document - Document protobuf object contains all the information of the document
     * @param resourceId - ResourceId of the document
     * @return - path of the written document file
     * @throws IOException
     */
    public String writeDoc(Message document, String resourceId) throws IOException {
        StringBuilder builder = new StringBuilder(ShowConfig.getConfig().getZuId() + "/" + resourceId);
        return write(document, builder.toString(), "document.dat");
    }

    /**
     * @param docInfo - docinfo.dat is stored as a key value Pairs.
     * @param resourceId - ResourceID of the document
     * @throws IOException
     * This method is to store the docinfo in the file system
     */
    public void writeDocInfo(JsonObject docInfo, String resourceId) throws IOException {
        StringBuilder builder = new StringBuilder(ShowConfig.getConfig().getZuId() + "/" + resourceId);
        write(docInfo, builder.toString(), "docinfo.dat");
    }

    /**
     * @param image - BitMap value is stored as an object in a specific Path
     * @param resourceId - ResourceID of the slide
     * @param slideId - ID of the slide
     * @param imageId - ID of the Image
     * @throws IOException
     */
    public void writeImage(Bitmap image, String resourceId, String slideId, String imageId) throws IOException {
        // An existing image file is overwritten. PNG is lossless, so the quality value 100 has no
        // effect.
        StringBuilder builder = new StringBuilder(ShowConfig.getConfig().getZuId() + "/" + resourceId + "/" + slideId + "/images/" + imageId);
        File file = new File(filesDirectory + "/" + builder.toString());
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))){
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

    }

    /**
     * @param resourceId - ResourceID of the document
     * Here we delete the file document from the storage system
     */
    public void removeData(String resourceId) throws IOException {
        File file = new File(filesDirectory + "/" + ShowConfig.getConfig().getZuId() + "/" + resourceId);
        boolean isDeleted = this.deleteFileDirectory(file);
        // A failed deletion is only logged.
        Log.e("StoreUtil", "removeData Document Deleted:" + isDeleted);
    }

    /**
     * All the Documents saved in this location will be deleted
     */
    public void removeAllData() throws IOException {
        // Each entry directly under filesDirectory is deleted, folders together with their
        // contents.
        if (filesDirectory.exists() && filesDirectory.isDirectory()) {
            String[] filesList = filesDirectory.list();

            for (String file : filesList) {
                File f = new File(filesDirectory, file);
                deleteFileDirectory(f);
            }
        }
    }

    /**
     * Deletes children depth-first, then the folder itself. The result reflects only the top
     * folder and is false when it does not exist.
     */
    private boolean deleteFileDirectory(File file) {
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child.isDirectory()) {
                        deleteFileDirectory(child);
                    } else {
                        child.delete();
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * @param resourceId - ResourceID of the document
     * @return - Count of the slides which is available in file system
     */
    int getStoredSlideCount(String resourceId) {
        String path = ShowConfig.getConfig().getZuId() + "/" + resourceId + "/slide";
        File directory = new File(filesDirectory + "/" + path);
        // Counts every entry in the slide folder; returns -1 when the folder is absent or
        // unreadable.
        return directory.listFiles() != null ? directory.listFiles().length : -1;
    }

    /**
     * @param slidesList - List of Slide Names
     * @param resourceId - ResourceId of the DOcument
     * When the slide is deleted from the Editor, we also need to delete the files from the storage system
     * Likewise we parse all slide names and compare it to the file system if we find any file is available in the file system
     * not in the list then that file will be deleted.
     */
    public void cleanDeletedSlides(List<String> slidesList, String resourceId) {
        // slidesList holds the ids of the slides to keep; each file is named id + ".dat".
        String path = ShowConfig.getConfig().getZuId() + "/" + resourceId + "/slide";
        File directory = new File(filesDirectory + "/" + path);
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for(int i = 0; i < files.length; i++) {
            if(files[i].isFile() && !slidesList.contains(files[i].getName().replaceFirst("\\.dat$", ""))) {
                // The file is removed right away, so readSlide no longer finds it.
                files[i].delete();
            }
        }
    }
}
