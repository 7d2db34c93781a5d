package unnamed;

/**
 * A floating label in the game canvas's sprite slots; RacingCanvas moves it up by its y.
 */
final class Sprite2 {

    int y;
}
