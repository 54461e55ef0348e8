/*
 * Adds a JSON message protocol on top of the base socket: each incoming text frame is parsed,
 * dispatched by its "msg" field, and routed by id to pending requests or subscriptions. Each
 * request wrapper draws an id, registers a request holding an Rx emitter, sends its string, and
 * errors after settings.requestTimeout. A "result" frame resolves the request registered under its
 * id. On connect the counter and request registry are reset and a connect frame is sent; the
 * "connected" reply stores the session id and, when enabled, starts a ping/pong heartbeat. Errors
 * fail every pending request and subscription, and errors and closes stop the heartbeat.
 */
package garnevan.api.websocket

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import garnevan.GarneVanClient
import garnevan.api.websocket.subscription.RoomDeletesHandler
import garnevan.api.websocket.subscription.RoomMessagesHandler
import garnevan.api.websocket.subscription.Subscription
import garnevan.api.websocket.subscription.UserChangesHandler
import garnevan.api.websocket.network.ConnectListener
import garnevan.api.websocket.network.SessionManager
import garnevan.api.websocket.network.Socket
import garnevan.api.websocket.request.LoadHistoryRequest
import garnevan.api.websocket.request.LoadUserRequest
import garnevan.api.websocket.request.LoginRequest
import garnevan.api.websocket.request.ReadMessagesRequest
import garnevan.api.websocket.request.RoomMembersRequest
import garnevan.api.websocket.request.RoomsSinceRequest
import garnevan.api.websocket.request.SendMessageRequest
import garnevan.api.websocket.request.SetRoomStatusRequest
import garnevan.api.websocket.request.SubscribeRequest
import garnevan.data.ChangeSet
import garnevan.data.LoginResult
import garnevan.data.Message
import garnevan.data.MessageList
import garnevan.data.RoomStatus
import garnevan.data.RoomUpdate
import garnevan.data.User
import garnevan.log.Logger2
import garnevan.util.uuidToBase36

/**
 * One instance holds the counter, both registries and the heartbeat state for one socket; a
 * connect resets the counter and the request registry, while the subscription registry is only
 * failed on errors.
 */
class GarneVanSocket(url: String, settings: GarneVanClient.Settings, logger: Logger2) : Socket(url, settings, logger) {

  private val sessionManager = SessionManager()

  private val jsonParser = JsonParser()

  /**
   * Requests are keyed by numeric counter ids, subscriptions by random base-36 UUIDs, so the two
   * key spaces stay apart.
   */
  private val requestRegistry = RequestRegistry()
  private val subscriptionRegistry = SubscriptionRegistry()

  /**
   * Starts at 1 and is set back to 1 on every connect, so the first request of each connection
   * gets id "1", the next "2", and so on.
   */
  private val requestCounter = AtomicLong(1)
  /**
   * When the settings give no executor, a new single-thread executor is created for this socket,
   * so all scheduled sends run one after another on it.
   */
  private val scheduler = Schedulers.from(settings.executorService ?: Executors.newSingleThreadExecutor())
  /**
   * Holds only the heartbeat timers; clearing it disposes them and stops the heartbeat.
   */
  private val disposables = CompositeDisposable()
  /**
   * A PublishSubject keeps no past values, so a pong counts only if it arrives while the pong-wait
   * race is subscribed.
   */
  private val pongSignal = PublishSubject.create<Unit>()
  /**
   * MessageType values with no entry here are logged as unsupported by onMessage rather than
   * rejected as unknown.
   */
  private val messageHandlers: Map<MessageType, (JsonObject) -> Unit> = mapOf(
    MessageType.PING to { _: JsonObject -> sendPong() },
    MessageType.PONG to { _: JsonObject -> emitPongSignal() },
    MessageType.CONNECTED to { response: JsonObject -> handleConnected(response) },
    MessageType.RESULT to { response: JsonObject -> handleResult(response) },
    MessageType.READY to { response: JsonObject -> handleReady(response) },
    MessageType.NOSUB to { response: JsonObject -> handleNoSub(response) },
    MessageType.CHANGED to { response: JsonObject -> handleChanged(response) }
  )

  fun addConnectListener(connectListener: ConnectListener) {
    lock {
      sessionManager.addListener(connectListener)
    }
  }

  /**
   * Heartbeat timers are disposed before the base disconnect, so a pending pong timeout cannot
   * fire and call disconnect again.
   */
  override fun disconnect(wait: Boolean) {
    disposables.clear()
    super.disconnect(wait)
  }

  /*
   * Overrides of Socket methods
   */

  override fun onConnect() {
    super.onConnect()
    // Reset before the connect frame goes out, so requests on the new connection start again from
    // id 1 against an emptied registry.
    requestCounter.set(1)
    requestRegistry.clear()
    // Sent on the scheduler, not on the calling thread; the server's reply is handled by
    // handleConnected.
    Completable.fromAction { send("{\"msg\":\"connect\",\"version\":\"1\",\"support\":[\"1\",\"pre2\",\"pre1\"]}") }
      .subscribeOn(scheduler)
      .subscribe()
  }

  /**
   * Pending requests and subscriptions are failed with the same throwable before the session
   * manager hears of the error.
   */
  override fun onError(throwable: Throwable) {
    super.onError(throwable)
    disposables.clear()
    requestRegistry.failAll(throwable)
    subscriptionRegistry.failAll(throwable)
    sessionManager.onError(throwable)
  }

  override fun onClose(wasClean: Boolean) {
    super.onClose(wasClean)
    disposables.clear()
    sessionManager.onClose(wasClean)
  }

  /**
   * A frame is dropped at one of three stages: it is not a JSON object (asJsonObject throws), its
   * "msg" is no MessageType, or the type has no handler. For example {"msg":"pong"} becomes PONG
   * and reaches emitPongSignal.
   */
  override fun onMessage(message: String) {

    super.onMessage(message)

    val jsonObject: JsonObject?
    val messageType: MessageType?

    // JSON object

    jsonObject = try {
      jsonParser.parse(message).asJsonObject
    } catch (exception: Exception) {
      logger.logInfo("Error parsing message: $message")
      return
    }

    if (jsonObject == null) {
      return
    }

    // Message type

    messageType = try {
      // A missing "msg" field makes get return null and asString throw, which lands in the
      // unknown-type branch; Locale.US keeps upper-casing the same under any default locale.
      MessageType.valueOf(jsonObject.get("msg").asString.toUpperCase(Locale.US))
    } catch (exception: Exception) {
      logger.logInfo("Unknown message type: $message")
      return
    }

    // Message handler

    val messageHandler = messageHandlers[messageType]

    if (messageHandler == null) {
      logger.logInfo("Unsupported message: $message")
    } else {
      messageHandler.invoke(jsonObject)
    }
  }

  /*
   * Wrappers for requests accepted by the server
   */

  fun acceptRoom(username: String): Single<RoomStatus> {
    // The id is drawn only when the Single is subscribed, and the request is registered before
    // sending, so a fast reply finds it; the timeout covers both the send and the wait for the
    // result.
    return Single.fromCallable(IdSupplier(this))
      .flatMap { id -> Single.create<RoomStatus> { emitter ->
        val request = SetRoomStatusRequest(id, username, SetRoomStatusRequest.Action.ACCEPT, emitter)
        requestRegistry.add(id, request)
        send(request.requestString)
      }}
      .subscribeOn(scheduler)
      .timeout(settings.requestTimeout, TimeUnit.MILLISECONDS)
  }

  /**
   * Same flow as acceptRoom, with the DECLINE action.
   */
  fun declineRoom(username: String): Single<RoomStatus> {
    return Single.fromCallable(IdSupplier(this))
      .flatMap { id -> Single.create<RoomStatus> { emitter ->
        val request = SetRoomStatusRequest(id, username, SetRoomStatusRequest.Action.DECLINE, emitter)
        requestRegistry.add(id, request)
        send(request.requestString)
      }}
      .subscribeOn(scheduler)
      .timeout(settings.requestTimeout, TimeUnit.MILLISECONDS)
  }

  /**
   * Built on ReadMessagesRequest; ignoreElement discards its Boolean result, so the caller sees
   * only completion or an error.
   */
  fun leaveRoom(roomId: String): Completable {
    return Single.fromCallable(IdSupplier(this))
      .flatMap { id -> Single.create<Boolean> { emitter ->
        val request = ReadMessagesRequest(id, roomId, emitter)
        requestRegistry.add(id, request)
        send(request.requestString)
      }}
      .subscribeOn(scheduler)
      .timeout(settings.requestTimeout, TimeUnit.MILLISECONDS)
      .ignoreElement()
  }

  /**
   * The nullable latest and lastUpdateDate values are passed to the request unchanged.
   */
  fun loadHistory(roomId: String, latest: Date?, count: Int, lastUpdateDate: Date?): Single<MessageList> {
    return Single.fromCallable(IdSupplier(this))
      .flatMap { id -> Single.create<MessageList> { emitter ->
        val request = LoadHistoryRequest(id, roomId, latest, count, lastUpdateDate, emitter)
        requestRegistry.add(id, request)
        send(request.requestString)
      }}
      .subscribeOn(scheduler)
      .timeout(settings.requestTimeout, TimeUnit.MILLISECONDS)
  }

  /**
   * Emits the member list once the result with the matching id resolves the request.
   */
  fun loadRoomMembers(roomId: String): Single<List<User>> {
    return Single.fromCallable(IdSupplier(this))
      .flatMap { id -> Single.create<List<User>> { emitter ->
        val request = RoomMembersRequest(id, roomId, emitter)
        requestRegistry.add(id, request)
        send(request.requestString)
      }}
      .subscribeOn(scheduler)
      .timeout(settings.requestTimeout, TimeUnit.MILLISECONDS)
  }

  /**
   * A null date is passed to the request as is.
   */
  fun loadRoomsSince(date: Date?): Single<ChangeSet> {
    return Single.fromCallable(IdSupplier(this))
      .flatMap { id -> Single.create<ChangeSet> { emitter ->
        val request = RoomsSinceRequest(id, date, emitter)
        requestRegistry.add(id, request)
        send(request.requestString)
      }}
      .subscribeOn(scheduler)
      .timeout(settings.requestTimeout, TimeUnit.MILLISECONDS)
  }

  /**
   * Emits the login result once a result with this request's id arrives.
   */
  fun login(username: String, password: String): Single<LoginResult> {
    return Single.fromCallable(IdSupplier(this))
      .flatMap { id -> Single.create<LoginResult> { emitter ->
        val request = LoginRequest(id, username, password, emitter)
        requestRegistry.add(id, request)
        send(request.requestString)
      }}
      .subscribeOn(scheduler)
      .timeout(settings.requestTimeout, TimeUnit.MILLISECONDS)
  }

  /**
   * Same pattern as the other wrappers, emitting a String.
   */
  fun loadUser(username: String): Single<String> {
    return Single.fromCallable(IdSupplier(this))
      .flatMap { id -> Single.create<String> { emitter ->
        val request = LoadUserRequest(id, username, emitter)
        requestRegistry.add(id, request)
        send(request.requestString)
      }}
      .subscribeOn(scheduler)
      .timeout(settings.requestTimeout, TimeUnit.MILLISECONDS)
  }

  fun sendMessage(roomId: String, message: String): Single<Message> {
    return Single.fromCallable(IdSupplier(this))
      .flatMap { id -> Single.create<Message> { emitter ->
        val messageId = UUID.randomUUID().uuidToBase36()
        val request = SendMessageRequest(id, messageId, roomId, message, emitter)
        requestRegistry.add(id, request)
        send(request.requestString)
      }}
      .subscribeOn(scheduler)
      .timeout(settings.requestTimeout, TimeUnit.MILLISECONDS)
  }

  /*
   * Reactive GarneVan API
   */

  fun observeRoomDeletes(roomId: String): Observable<List<String>> {
    // getOrPut returns the handler already stored for this subscription or creates one. Observing
    // sends nothing to the server; subscribeRoomDeletes does that, with the same topic and
    // parameter strings.
    val updateSubscription = Subscription("stream-notify-room", "$roomId/deleteMessage")
    val handler = subscriptionRegistry.getOrPut(updateSubscription, { RoomDeletesHandler() })
    return handler.observe()
  }

  fun observeRoomMessages(roomId: String): Observable<List<Message>> {
    // Must use the same topic and parameter as subscribeRoomMessages to reach the same handler.
    val updateSubscription = Subscription("stream-room-messages", roomId)
    val handler = subscriptionRegistry.getOrPut(updateSubscription, { RoomMessagesHandler() })
    return handler.observe()
  }

  fun observeSubscriptionChanges(userId: String): Observable<RoomUpdate> {
    // Must use the same parameter format as subscribeUserChanges.
    val updateSubscription = Subscription("stream-notify-user", "$userId/subscriptions-changed")
    val handler = subscriptionRegistry.getOrPut(updateSubscription, { UserChangesHandler() })
    return handler.observe()
  }

  /*
   * Methods to subscribe to channels
   */

  fun subscribeRoomDeletes(roomId: String): Single<String> {
    // Sends the subscription request for the topic that observeRoomDeletes listens on.
    return subscribe(Subscription("stream-notify-room", "$roomId/deleteMessage"))
  }

  fun subscribeRoomMessages(roomId: String): Single<String> {
    return subscribe(Subscription("stream-room-messages", roomId))
  }

  fun subscribeUserChanges(userId: String): Single<String> {
    return subscribe(Subscription("stream-notify-user", "$userId/subscriptions-changed"))
  }

  /**
   * Subscription ids come from random UUIDs, not the counter, so a connect does not reset them;
   * "ready" and "nosub" replies go to the subscription registry.
   */
  private fun subscribe(subscription: Subscription): Single<String> {
    return Single.fromCallable(UuidSupplier.getInstance())
      .flatMap { id -> Single.create<String> { emitter ->
        val request = SubscribeRequest(id, subscription, emitter)
        subscriptionRegistry.add(id, request)
        send(request.requestString)
      }}
      .subscribeOn(scheduler)
      .timeout(settings.requestTimeout, TimeUnit.MILLISECONDS)
  }

  /*
   * Heartbeat
   */

  private fun schedulePing() {
    // Clearing first keeps a single heartbeat chain. Each received pong calls schedulePing again,
    // so the cycle repeats: wait pingInterval, send a ping, then race a requestTimeout timer
    // against the next pong.
    disposables.clear()
    // With pingInterval 30000 and requestTimeout 10000, the ping goes out 30 s after connect; a
    // pong by 40 s schedules the next ping at about 70 s, otherwise the socket disconnects at 40
    // s.
    disposables.add(Observable.timer(settings.pingInterval, TimeUnit.MILLISECONDS)
      .map { send("{\"msg\":\"ping\"}") }
      .subscribeOn(scheduler)
      .timeout(settings.requestTimeout, TimeUnit.MILLISECONDS)
      .subscribe({
        // Whichever comes first decides: 0 means the pong timed out, 1 means the pong arrived
        disposables.add(Observable.ambArray(Observable.timer(settings.requestTimeout, TimeUnit.MILLISECONDS).map { 0 }, pongSignal.map { 1 }).subscribe {
          if (it == 1) {
            schedulePing()
          } else if (it == 0) {
            logger.logInfo("Pong was not received from the server. Disconnecting.")
            // disconnect clears disposables, which disposes this race as well.
            disconnect(true)
          }
        })
      }, { error -> logger.logInfo("Ping was not sent to the server. Reason: $error")
        // Reached when sending the ping throws or the send step exceeds requestTimeout.
        disconnect(true)
      }))
  }

  /**
   * Without a "session" field, everything pending is failed and neither the heartbeat nor the
   * session id is set.
   */
  private fun handleConnected(message: JsonObject) {

    val sessionId: String

    sessionId = try {
      message.get("session").asString
    } catch (error: Exception) {
      requestRegistry.failAll(error)
      subscriptionRegistry.failAll(error)
      sessionManager.onError(error)
      return
    }

    // The heartbeat starts before the session manager receives the session id.
    if (settings.sendPing) {
      schedulePing()
    }
    sessionManager.setSessionId(sessionId)
  }

  /**
   * A result without an id cannot be matched to a request, so it is logged and dropped.
   */
  private fun handleResult(message: JsonObject) {

    val id: String

    id = try {
      message.get("id").asString
    } catch (error: Exception) {
      logger.logInfo("Message id is missing. Skip result: $message")
      return
    }

    requestRegistry.resolve(id, message)
  }

  private fun handleReady(message: JsonObject) {
    subscriptionRegistry.ready(message)
  }

  private fun handleNoSub(message: JsonObject) {
    subscriptionRegistry.noSub(message)
  }

  private fun handleChanged(message: JsonObject) {
    subscriptionRegistry.changed(message)
  }

  /**
   * Replies to a server ping on the scheduler; the handler map ignores the returned Disposable.
   */
  private fun sendPong(): Disposable {
    return Completable.fromAction { send("{\"msg\":\"pong\"}") }
      .subscribeOn(scheduler)
      .subscribe()
  }

  private fun emitPongSignal() {
    pongSignal.onNext(Unit)
  }

  /*
   * IdSupplier
   */

  class IdSupplier(private val socket: GarneVanSocket) : Callable<String> {

    /**
     * getAndIncrement returns the current value before adding one, so calls yield "1", "2", …;
     * being atomic, concurrent calls never share an id.
     */
    override fun call(): String = nextId()

    fun nextId(): String {
      return socket.requestCounter.getAndIncrement().toString()
    }
  }

  /*
   * UuidSupplier
   */

  class UuidSupplier : Callable<String> {

    companion object {
      fun getInstance(): UuidSupplier {
        return INSTANCE
      }
      /**
       * The one shared instance; it has no state, so one object serves every subscribe call.
       */
      private val INSTANCE = UuidSupplier()
    }

    override fun call(): String = nextUuid()

    /**
     * Each call returns a new random UUID in base-36 form.
     */
    fun nextUuid(): String {
      return UUID.randomUUID().uuidToBase36()
    }
  }
}
