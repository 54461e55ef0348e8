/*
 * Wraps one GarneVanSocket in a client that hands each request straight to a single socket method
 * and returns that method's RxJava Single, Completable or Observable as is. The constructor builds
 * the socket from the url, settings and logger. Only the connection calls do more than forward one
 * value: adding a listener also starts a connect. Settings is an immutable data class of timeouts,
 * ping options, optional socket factories and an executor, all handed to the socket.
 */
package garnevan

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.Date
import java.util.concurrent.ExecutorService

import javax.net.SocketFactory
import javax.net.ssl.SSLSocketFactory

import garnevan.api.websocket.GarneVanSocket
import garnevan.api.websocket.network.ConnectListener
import garnevan.data.ChangeSet
import garnevan.data.LoginResult
import garnevan.data.Message
import garnevan.data.MessageList
import garnevan.data.RoomStatus
import garnevan.data.RoomUpdate
import garnevan.data.User
import garnevan.log.Logger2

/**
 * Every call passes straight through to one GarneVanSocket built from the constructor arguments,
 * and this class keeps no state of its own.
 */
class GarneVanClient(
  url: String,
  settings: Settings,
  logger: Logger2
) {

    /**
     * Built once at construction, and every method below uses this same socket instance.
     */
    private val client = GarneVanSocket(url = url, settings = settings, logger = logger);

    /**
     * Registers the listener first and then calls connect, so the listener is already attached
     * when the connect runs.
     */
    fun addListener(listener: ConnectListener) {
        client.addConnectListener(listener)
        client.connect()
    }

    fun connect() {
        client.connect()
    }

    fun disconnect() {
        // Passes false as the socket's disconnect flag.
        client.disconnect(false)
    }

    fun login(username: String, password: String): Single<LoginResult> = client.login(username, password)

    fun getUserIdByName(username: String): Single<String> = client.loadUser(username)

    fun getUserInfo(username: String): Single<RoomStatus> = client.acceptRoom(username)

    fun getUserProfile(username: String): Single<RoomStatus> = client.declineRoom(username)

    /**
     * A null sinceDate is allowed and forwarded unchanged as the socket's date argument.
     */
    fun getChangesSince(sinceDate: Date?): Single<ChangeSet> = client.loadRoomsSince(date = sinceDate)

    fun getRoomMembers(roomId: String): Single<List<User>> = client.loadRoomMembers(roomId = roomId)

    fun sendMessage(roomId: String, message: String): Single<Message> = client.sendMessage(roomId = roomId, message = message)

    /**
     * The argument names differ between the two layers: since becomes latest and until becomes
     * lastUpdateDate, while count passes through unchanged.
     */
    fun getRoomHistory(roomId: String, since: Date?, count: Int, until: Date?): Single<MessageList> = client.loadHistory(roomId = roomId, latest = since, count = count, lastUpdateDate = until)

    fun markAsRead(roomId: String): Completable = client.leaveRoom(roomId = roomId)

    fun getUserStatus(userId: String): Single<String> = client.subscribeUserChanges(userId = userId)

    fun getRoomTopic(roomId: String): Single<String> = client.subscribeRoomMessages(roomId = roomId)

    fun getRoomName(roomId: String): Single<String> = client.subscribeRoomDeletes(roomId = roomId)

    fun subscribeUserUpdates(userId: String): Observable<RoomUpdate> = client.observeSubscriptionChanges(userId = userId);

    fun subscribeMessages(roomId: String): Observable<List<Message>> = client.observeRoomMessages(roomId = roomId)

    fun subscribeTypingUsers(roomId: String): Observable<List<String>> = client.observeRoomDeletes(roomId = roomId)

    data class Settings @JvmOverloads constructor(
      val connectTimeout: Long = 30000L,
      val requestTimeout: Long = 30000L,
      val sendPing: Boolean = false,
      val pingInterval: Long = 10000L,
      val socketFactory: SocketFactory? = null,
      val sslSocketFactory: SSLSocketFactory? = null,
      val executorService: ExecutorService? = null
    )
}
