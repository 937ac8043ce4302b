/*
 * Declares how UDP sockets are created, which may throw SocketException. It also creates receive
 * packets over a buffer and send packets aimed at an address and port.
 */
package unnamed

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException

interface DatagramFactory {
    @Throws(SocketException::class)
    fun createSocket(): DatagramSocket
    fun createReceivePacket(buffer: ByteArray): DatagramPacket
    fun createSendPacket(buffer: ByteArray, address: InetAddress, port: Int): DatagramPacket
}
