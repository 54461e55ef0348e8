/*
 * Event component registered under type "Chat", adding no fields to EventComponent's shared ones.
 */
package com.allenex.eventicious.api.content.entities

class ChatComponent : EventComponent()
