/*
 * An install piece whose only own behavior is reporting "FAKE ROOT".
 */
package unnamed;

import com.zerog.ia.installer.InstallPiece;

public class FakeRoot extends InstallPiece {

    public String getVisualNameSelf() {
        return "FAKE ROOT";
    }
}
