package com.lantavo.en.visaeurope.net.entity;

import java.io.Serializable;

/**
 * A meet-and-greet service; MeetGreetDataInfo carries its detail along.
 */
public class ServiceDetailEntity {

    public static class DetailBean implements Serializable {
    }
}
