#!/usr/bin/env bash
# Makes R.java and the resource package (target/seldavex.ap_) from src/main/res and the AARs' res,
# and puts the AARs' classes on the class path. See shared/build/BUILD.md for why each rewrite is needed.
set -euo pipefail
out=$1; aars=$out/aars; gen=$out/generated-sources/r; res=$out/aar-res
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/test-classes" "$gen"
stamp=$out/aars/.prepared
if [ ! -e "$stamp" ]; then
  rm -rf "$res"; mkdir -p "$res"
  for a in "$aars"/*.aar; do mkdir -p "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; done
  for d in "$aars"/*/; do
    name=$(basename "$d")
    dest=$out/classes; [ "$name" = monitor ] && dest=$out/test-classes
    for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$dest" -x "META-INF/*" 2>/dev/null || true; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      cp -r "$d/res" "$res/$name"
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      echo "$pkg" >> "$res/packages"
    fi
  done
  # 1. folders for API 30 and up name what framework-res (API 29) lacks
  find "$res" -maxdepth 2 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 perl -0pi -e '
    s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id name="([^"]*)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{<dimen name="([^"]*)">([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;
    s{<attr name="android:lStar"\s*/>}{}g;
    s{(<attr\s[^>]*?)format="[^"]*"\s*(name="android:[^"]*")}{$1$2}g;
    s{(<attr\s[^>]*?name="android:[^"]*")\s*format="[^"]*"}{$1}g;'
  # 3. macros: collect, drop, inline
  perl -0ne 'while (/<macro name="([^"]*)">([^<]*)<\/macro>/g) { print "$1\t$2\n" }' $(find "$res" -path '*/values*' -name '*.xml') > "$res/macros" || true
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 perl -0pi -e 's{\s*<macro name="[^"]*">[^<]*</macro>}{}g'
  if [ -s "$res/macros" ]; then
    find "$res" -name '*.xml' -print0 | xargs -0 perl -pi -e 'BEGIN { open M, "<", "'"$res/macros"'"; while (<M>) { chomp; my ($k,$v)=split /\t/; $m{$k}=$v } } s{\@macro/([A-Za-z0-9_]+)}{$m{$1}}g'
  fi
  find "$res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 perl -pi -e 's{"\@id/}{"\@+id/}g'
  touch "$stamp"
fi
args=()
for d in "$res"/*/; do args+=(-S "$d"); done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
own=(); [ -d src/main/res ] && own=(-S src/main/res)
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml "${own[@]}" "${args[@]}" "${assets[@]}" \
  -I "$fw" --extra-packages "$(sort -u "$res/packages" | grep -vx com.ellazo.seldavex | paste -sd:)" -F "$out/seldavex.ap_"
# androidx.core's ColorStateListItem_android_lStar (API 31) is what the libraries read
for f in $(grep -rl 'ColorStateListItem_lStar' "$gen"); do
  idx=$(sed -n 's/.*int ColorStateListItem_lStar *= *\([0-9]*\);.*/\1/p' "$f" | head -1)
  perl -0pi -e 's{(public static final int ColorStateListItem_lStar *= *\d+;)}{$1\n        public static final int ColorStateListItem_android_lStar = '"$idx"';}' "$f"
done
