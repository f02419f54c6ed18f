#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/dependency: their classes go to target/classes
# (the compile and test class path), their resources are linked with the app's by Debian's aapt
# into target/app.apk (read by Robolectric) and the R classes in target/gen.
set -euo pipefail
cd target
mkdir -p classes gen aar
res=() pkgs=()
for a in dependency/*.aar; do
  d=aar/$(basename "$a" .aar)
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] || continue
  # Debian's aapt is older than these libraries: drop the newest qualifiers and rewrite the
  # value forms that it does not know.
  rm -rf "$d"/res/*-v3?
  find "$d/res" -name '*.xml' -exec sed -i -e 's/<id /<item type="id" /g' -e 's/"@id/"@+id/g' \
    -e 's/format="[^"]*" \(name="android:\)/\1/g' \
    -e 's|<dimen \([^>]*\)>\([^<]*%\)</dimen>|<item type="dimen" format="fraction" \1>\2</item>|g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt p -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J gen -F app.apk
