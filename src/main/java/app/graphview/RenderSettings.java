package app.graphview;

// placeholder: being written
public class RenderSettings {
  /** Set: NodeScaledPortLocationSerializer.deserialize keeps the last match, not the first. */
  public static boolean flag;
}
