package com.zoho.work.drive.exceptions

/**
 * Groups the login failures. Each type carries a fixed message and no cause.
 */
class WorkDriveIAMExceptions {
   class LoginInvalidException : Exception("Login invalid")
   class LoginTokenLimitReachedException: Exception("Login token limit reached")
   //If user cancels login
   class LoginUserCancelledException : Exception("Login user cancelled")
   //Thrown if user is not signed in
   class UserNotSignedInException : Exception("User not signed in")
   class LoginGeneralErrorException: Exception("Login general error")
   class LoginUnconfirmedUserException: Exception("Login unconfirmed user")
}
