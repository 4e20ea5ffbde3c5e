package com.alredex.studycirclenew;

/**
 * The session that every screen holds. The screens keep one each and call nothing on it yet.
 */
public class SessionState {
}
