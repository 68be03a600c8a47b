package com.zoho.show.imageloader.lib;

/** Hands the image loader's exceptions to the one handler the host registers (as TextException does for text). */
public class ImageExceptions {

    static ImageExceptionInterface imageExceptionInterface;

    public static void logExceptions(Exception e) {
        // Exceptions logged before a handler is registered are dropped.
        if (imageExceptionInterface != null) {
            imageExceptionInterface.sendImageExceptions(e);
        }
    }

    public static void setImageExceptionInterface(ImageExceptionInterface imageExceptionInterface) {
        ImageExceptions.imageExceptionInterface = imageExceptionInterface;
    }
}
