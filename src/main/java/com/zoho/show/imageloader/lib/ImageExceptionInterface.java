package com.zoho.show.imageloader.lib;

public interface ImageExceptionInterface {
    /*To send the Exceptions caught in the image loader*/
    public void sendImageExceptions(Exception e);
}
