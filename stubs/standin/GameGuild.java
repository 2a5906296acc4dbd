// Part of the stand-in game server (see GameServer): the answers for dungeons, the guild, help and guides, settings, gift codes.
package standin;

import java.io.DataInputStream;
import java.io.IOException;

class GameGuild implements GameServer.Part {
	public boolean answer(GameServer g, GameServer.Conn c, int id, DataInputStream d) throws IOException {
		switch (id) {
		}
		return false;
	}
}
