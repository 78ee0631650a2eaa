package xaero.pac.common.server.lazypacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2540;

/**
 * A packet that writes its bytes once, on prepare(), so one packet can go to any number of players
 * without being written again. Its Encoder copies the prepared bytes out.
 */
public abstract class LazyPacket<P extends LazyPacket<P>> {

	private ByteBuf prepared;

	protected abstract void writeOnPrepare(class_2540 dest);

	protected abstract Function<class_2540, P> getDecoder();

	public void prepare() {
		class_2540 buf = new class_2540(Unpooled.buffer());
		writeOnPrepare(buf);
		this.prepared = buf;
	}

	public static class Encoder<P extends LazyPacket<P>> implements BiConsumer<P, class_2540> {
		@Override
		public void accept(P packet, class_2540 dest) {
			ByteBuf prepared = ((LazyPacket<?>) packet).prepared;
			dest.writeBytes(prepared, prepared.readerIndex(), prepared.readableBytes());
		}
	}

	public static abstract class Handler<P extends LazyPacket<P>> implements Consumer<P> {
		@Override
		public void accept(P packet) {
			handle(packet);
		}

		protected abstract void handle(P packet);
	}

}
