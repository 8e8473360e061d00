/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.dallerel.ocr.event;

public class LoginEvent {
}
